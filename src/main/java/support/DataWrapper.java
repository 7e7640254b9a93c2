package support;

import org.json.JSONObject;

/**
 * A JSON record as received, read by key.
 */
public class DataWrapper {

    public final Object data;

    public DataWrapper(JSONObject data) {
        this.data = data;
    }

    /** The number under key; NaN when it is missing or not a number. */
    public double getDouble(String key) {
        return ((JSONObject) data).optDouble(key);
    }
}
