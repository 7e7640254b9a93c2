/*
 * Wraps a community JSON object and reads its name and display_name fields.
 */
package com.velvono.common.user;

import com.velvono.common.util.XertJSONObject;

import org.json.JSONObject;

public class XertCommunity {
    /**
     * The constructor always replaces this initial empty wrapper.
     */
    public XertJSONObject json = new XertJSONObject();

    public XertCommunity(JSONObject json) {
        this.json = new XertJSONObject(json);
    }

    public String name() {
        return json.getString("name");
    }

    public String displayName() {
        return json.getString("display_name");
    }
}
