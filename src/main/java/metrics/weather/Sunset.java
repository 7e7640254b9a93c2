package metrics.weather;

import android.content.Context;

/** The time of sunset today at the last known position; refreshed once a minute. */
public final class Sunset extends SunTimeField {
    public static final String title = "Weather-Sunset";

    public Sunset(Context context) {
        super(context, false, 60 * 1000);
    }

    @Override
    public String getShortName() {
        return "SUNSET";
    }
}
