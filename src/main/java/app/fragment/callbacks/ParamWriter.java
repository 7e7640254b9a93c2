package app.fragment.callbacks;

import org.json.JSONException;
import org.json.JSONObject;

/** Collects named string parameters for a request, value first like the settings editor. */
public final class ParamWriter {
    public final JSONObject values = new JSONObject();

    public final void put(String value, String key) {
        try {
            this.values.put(key, value);
        } catch (JSONException e) {
            // A null key cannot be stored; the parameter is left out.
        }
    }
}
