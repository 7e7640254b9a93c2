/*
 * Passes every NMEA sentence the platform reports to GpsLocationSource.parseGga, ignoring its
 * timestamp.
 */
package app.sensors2;

import android.location.OnNmeaMessageListener;

public final class GpsNmeaListener implements OnNmeaMessageListener {
    @Override
    public final void onNmeaMessage(String s, long l) {
        GpsLocationSource.parseGga(s);
    }
}
