package weather;

import org.json.JSONObject;

/**
 * One frame of the weather radar: its description as the weather service sent it (with a
 * "timestamp" in seconds).
 */
public class RadarFrame {

    public final JSONObject data;

    public RadarFrame(JSONObject data) {
        this.data = data;
    }
}
