package app.format;

import java.util.Locale;

import user.UserSession;

/** Speed text in the user's units: km/h, or mph when the display units are imperial. */
public final class IntRanges {
    /** speed in km/h; a negative speed (none recorded) gives "--". */
    public static String formatSpeed(UserSession user, double speed) {
        if (speed < 0 || Double.isNaN(speed)) {
            return "--";
        }
        if (UserSession.isImperialUnits()) {
            return String.format(Locale.getDefault(), "%.1f mph", speed * 0.62137);
        }
        return String.format(Locale.getDefault(), "%.1f km/h", speed);
    }
}
