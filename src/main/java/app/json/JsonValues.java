/*
 * Parses the stored text once; null, empty or malformed text gives an empty object, and the
 * getters fall back to "", 0 or a new empty array, so callers need no null or JSONException
 * handling.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Read access to stored JSON that may be missing or broken: absent values read as empty. */
public final class JsonValues {
    public final JSONObject json;

    public JsonValues(String text) {
        JSONObject parsed;
        try {
            parsed = text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public final String getString(String key) {
        return this.json.optString(key, "");
    }

    public final int getInt(String key) {
        // optInt also reads numeric strings, so "12" gives 12; values that are not numbers give 0.
        return this.json.optInt(key, 0);
    }

    public final JSONArray getArray(String key) {
        JSONArray array = this.json.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }
}
