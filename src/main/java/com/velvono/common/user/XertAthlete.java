/*
 * Wraps an athlete JSON object and reads its id, first and last name and profile photo through
 * string lookups.
 */
package com.velvono.common.user;

import com.velvono.common.util.XertJSONObject;

import org.json.JSONObject;

public class XertAthlete {

    public XertJSONObject json;

    public XertAthlete(JSONObject json) {
        this.json = new XertJSONObject(json);
    }

    public String id() {
        return this.json.getString("id");
    }

    public String first() {
        return this.json.getString("first_name");
    }

    public String last() {
        return this.json.getString("last_name");
    }

    public String fullName() {
        // Joins first and last with one space. If either one is null, String.format prints it as
        // the text null.
        return String.format("%s %s", first(), last());
    }

    public String imageUrl() {
        return this.json.getString("profile_photo");
    }

}
