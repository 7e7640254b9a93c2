package weather;

import com.velvono.common.util.XertJSONObject;

/**
 * One frame of the weather radar: its description as the weather service sent it (one of the
 * answer's radar_tiles, with a "timestamp" in seconds). The weather report lists them and the radar
 * slideshow shows them.
 */
public class RadarFrame {

    public final XertJSONObject data;

    public RadarFrame(XertJSONObject data) {
        this.data = data;
    }
}
