package com.velvono.xertebc.Model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import io.realm.RealmObject;

/**
 * One stored log line: when, a category, the message and any extra JSON, kept until the logs are
 * uploaded or cleared.
 */
public class RealmLogEntry extends RealmObject {
    public Date timestamp;
    public String category;
    public String message;
    public String json;

    public final void set(Date timestamp, String category, String message, JSONObject json) {
        this.timestamp = timestamp;
        this.category = category;
        this.message = message;
        this.json = json != null ? json.toString() : null;
    }

    /** The entry as {timestamp (epoch ms), category, message, data}. */
    public final JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("timestamp", timestamp != null ? timestamp.getTime() : 0L);
        o.put("category", category);
        o.put("message", message);
        o.put("data", json != null ? new JSONObject(json) : new JSONObject());
        return o;
    }
}
