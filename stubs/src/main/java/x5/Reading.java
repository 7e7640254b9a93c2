// Stand-in for the Karoo extension library's stream-state event (library not served here): a karoo.StreamEvent read from JSON.
package x5;

import karoo.DataEvent;
import karoo.DataPoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * {"point": {"dataTypeId", "sourceId", "fields": {id: number}}} carries a value (a DataEvent);
 * without "point" the payload is the state's name under "state".
 */
public final class Reading extends karoo.StreamEvent {
    public Reading(Object payload) {
        super(payload);
    }

    public static Reading fromJson(JSONObject json) throws JSONException {
        JSONObject point = json.optJSONObject("point");
        if (point == null) {
            return new Reading(json.optString("state", null));
        }
        Map<String, Object> fields = new HashMap<>();
        JSONObject values = point.optJSONObject("fields");
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, values.getDouble(key));
            }
        }
        return new Reading(new DataEvent(new DataPoint(point.getString("dataTypeId"), fields,
                point.optString("sourceId", null))));
    }
}
