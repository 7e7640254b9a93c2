package support;

import org.json.JSONObject;

/**
 * A JSON record as received, read by key.
 */
public class DataWrapper {

    public final Object data;
    /** What data is: 0 a JSON record, 7 a radar frame whose tiles the map draws. */
    public final int kind;

    public DataWrapper(JSONObject data) {
        this(0, data);
    }

    public DataWrapper(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /** The number under key; NaN when it is missing or not a number. */
    public double getDouble(String key) {
        return ((JSONObject) data).optDouble(key);
    }
}
