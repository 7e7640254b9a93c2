// Stand-in for the Karoo extension library's saved-devices event (library not served here): the devices read from JSON.
package x5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** {"devices": [{key: value}, ...]}: each saved device as its keys and values. */
public final class Message extends karoo.events.SavedDevicesEvent {
    public final List<Map<String, Object>> devices;

    public Message(List<Map<String, Object>> devices) {
        this.devices = devices;
    }

    public static Message fromJson(JSONObject json) throws JSONException {
        List<Map<String, Object>> devices = new ArrayList<>();
        JSONArray array = json.optJSONArray("devices");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject device = array.getJSONObject(i);
            Map<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = device.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, device.get(key));
            }
            devices.add(values);
        }
        return new Message(devices);
    }
}
