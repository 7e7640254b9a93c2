/*
 * Older-API twin of GpsNmeaListener: each NMEA sentence goes to GpsLocationSource.parseGga.
 */
package app.sensors2;

import android.location.GpsStatus;

@SuppressWarnings("deprecation")
public final class LegacyNmeaListener implements GpsStatus.NmeaListener {
    @Override
    public final void onNmeaReceived(long l, String s) {
        GpsLocationSource.parseGga(s);
    }
}
