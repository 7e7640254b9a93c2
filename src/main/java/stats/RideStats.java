package stats;

import app.home.ui.IntSettingWriter;
import route.tracking.AppSettings;

/**
 * Counts kept for the current ride, such as the cars the radar has seen; the car count is also
 * stored in the settings ("carCount") so it survives a restart.
 */
public final class RideStats {

    private static final RideStats INSTANCE = new RideStats();

    private volatile int carCount;

    private RideStats() {
    }

    public static RideStats getInstance() {
        return INSTANCE;
    }

    public void setCarCount(int count) {
        carCount = count;
        AppSettings.getInstance().updateSettings(new IntSettingWriter(count, 0), null);
    }

    public int getCarCount() {
        return carCount;
    }
}
