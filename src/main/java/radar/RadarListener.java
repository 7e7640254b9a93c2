package radar;

import app.radar.RadarSnapshot;

/**
 * Told each new radar reading.
 */
public interface RadarListener {

    void onRadarUpdate(RadarSnapshot snapshot);
}
