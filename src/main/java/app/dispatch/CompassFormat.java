package app.dispatch;

import com.velvono.xertebc.location.LocationService;

/** A bearing in degrees as a 16-point compass direction, e.g. 90 gives "E". */
public final class CompassFormat {
    public static String format(int bearing) {
        return LocationService.Bearing.directionStringForBearing(bearing);
    }
}
