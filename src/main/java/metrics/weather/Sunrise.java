package metrics.weather;

import android.content.Context;

/** The time of sunrise today at the last known position; refreshed once a minute. */
public final class Sunrise extends SunTimeField {
    public static final String title = "Weather-Sunrise";

    public Sunrise(Context context) {
        super(context, true, 60 * 1000);
    }

    @Override
    public String getShortName() {
        return "SUNRISE";
    }
}
