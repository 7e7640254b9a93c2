package radar;

import app.radar.RadarSnapshot;

/**
 * Told each new radar reading.
 */
public interface RadarListener {

    void onRadarUpdate(RadarSnapshot snapshot);

    /** The same reading, as the radar manager hands it on. */
    default void onSnapshot(RadarSnapshot snapshot) {
        onRadarUpdate(snapshot);
    }
}
