package metrics.system;

import android.content.Context;

import java.util.Locale;

import app.battery.BatteryTrackerHolder;
import ui.datafield.DataField;

/**
 * The device battery level in whole percent ("96%"), read from the battery tracker of the
 * recording service; "--" while no level is known. The unit shows the estimated time left when
 * there is one. Refreshed once a minute.
 */
public final class BatteryLevel extends DataField {
    public static final String title = "System-BatteryLevel";

    public BatteryLevel(Context context) {
        super(context);
        refreshPeriod = 60 * 1000;
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        BatteryTrackerHolder.attach(null);
    }

    /** The level 1..100, or 0 when unknown. */
    public int getLevel() {
        BatteryTrackerHolder tracker = BatteryTrackerHolder.instance;
        if (tracker == null) {
            return 0;
        }
        if (tracker.level <= 0) {
            tracker.level = tracker.readBatteryLevel();
        }
        return tracker.level;
    }

    @Override
    public double getValue() {
        return getLevel();
    }

    @Override
    public String getDisplay() {
        int level = getLevel();
        return level <= 0 ? "--" : String.format(Locale.US, "%d%%", level);
    }

    @Override
    public String getUnit() {
        BatteryTrackerHolder tracker = BatteryTrackerHolder.instance;
        return tracker == null || tracker.remainingTime <= 0 ? "" : BatteryTime.formatHours(tracker.remainingTime);
    }

    @Override
    public String getShortName() {
        return "BATTERY";
    }
}
