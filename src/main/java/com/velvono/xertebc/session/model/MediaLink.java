/*
 * Wraps a name and a URL in a JSON object, storing each one only when it is non-empty, and reads
 * them back by key.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.util.Strings;
import com.velvono.common.util.XertJSONObject;

public class MediaLink {

    public XertJSONObject json = new XertJSONObject();

    public MediaLink(String name, String url) {
        // An empty or null name or URL leaves its key unset, so name() or url() then reads a key
        // that was never written.
        if (!Strings.empty(name)) {
            json.setString(name, "name");
        }
        if (!Strings.empty(url)) {
            json.setString(url, "url");
        }
    }

    public String name() { return json.getString("name"); }
    public String url() { return json.getString("url");}
}
