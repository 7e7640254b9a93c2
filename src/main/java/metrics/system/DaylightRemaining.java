package metrics.system;

import android.content.Context;

import java.util.Locale;

import metrics.weather.SunTimeField;

/**
 * Daylight left today: the time from now until sunset at the last known position, shown as
 * hours and minutes ("1:35"). After sunset it shows "0:00"; before the first location fix, or
 * where the sun does not set today, it shows "--". Refreshed every 30 seconds.
 */
public final class DaylightRemaining extends SunTimeField {
    public static final String title = "System-daylightRemaining";

    public DaylightRemaining(Context context) {
        super(context, false, 30 * 1000);
    }

    /** Milliseconds of daylight left, 0 after sunset, -1 when unknown. */
    public long getRemainingMillis() {
        long now = System.currentTimeMillis();
        long sunset = timeAt(now);
        if (sunset < 0) {
            return -1L;
        }
        return Math.max(0L, sunset - now);
    }

    @Override
    public double getValue() {
        long remaining = getRemainingMillis();
        return remaining < 0 ? 0.0 : remaining / 1000.0;
    }

    @Override
    public String getDisplay() {
        long remaining = getRemainingMillis();
        if (remaining < 0) {
            return "--";
        }
        long minutes = remaining / 60000L;
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    @Override
    public String getShortName() {
        return "DAYLIGHT";
    }
}
