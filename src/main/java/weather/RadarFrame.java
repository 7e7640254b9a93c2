package weather;

import com.velvono.common.util.XertJSONObject;

/**
 * One frame of the weather radar: its description as the weather service sent it (with a
 * "timestamp" in seconds).
 */
public class RadarFrame {

    public final XertJSONObject data;

    public RadarFrame(XertJSONObject data) {
        this.data = data;
    }
}
