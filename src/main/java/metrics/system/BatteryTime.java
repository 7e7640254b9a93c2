package metrics.system;

import android.content.Context;

import java.util.Locale;

import app.battery.BatteryTrackerHolder;
import ui.datafield.DataField;

/**
 * The estimated battery time left during the activity, in hours with one decimal ("3.5h"), from
 * the battery tracker of the recording service; "--" until the tracker has an estimate.
 * Refreshed once a minute.
 */
public final class BatteryTime extends DataField {
    public static final String title = "System-BatteryTime";

    public BatteryTime(Context context) {
        super(context);
        refreshPeriod = 60 * 1000;
    }

    /** Seconds as hours with one decimal, e.g. 12600 gives "3.5h". */
    public static String formatHours(int seconds) {
        return String.format(Locale.US, "%.1fh", seconds / 3600.0);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        BatteryTrackerHolder.attach(null);
    }

    /** Seconds left, 0 when unknown. */
    public int getSeconds() {
        BatteryTrackerHolder tracker = BatteryTrackerHolder.instance;
        return tracker == null ? 0 : Math.max(0, tracker.remainingTime);
    }

    @Override
    public double getValue() {
        return getSeconds();
    }

    @Override
    public boolean isVisible() {
        BatteryTrackerHolder tracker = BatteryTrackerHolder.instance;
        return tracker != null && tracker.level > 0;
    }

    @Override
    public String getDisplay() {
        int seconds = getSeconds();
        return seconds <= 0 ? "--" : formatHours(seconds);
    }

    @Override
    public String getShortName() {
        return "BATTERY TIME";
    }
}
