package radar;

import org.json.JSONObject;

/**
 * One weather radar tile as the weather service describes it.
 */
public final class CarbsMetric {

    public final JSONObject json;

    public CarbsMetric(JSONObject json) {
        this.json = json;
    }
}
