package metrics.system;

import android.content.Context;

import route.tracking.AppSettings;
import ui.datafield.DataField;

/**
 * The number of cars the radar has counted passing, as kept in the "carCount" setting (the radar
 * code stores it there as it counts). Refreshed every two seconds.
 */
public final class CarCount extends DataField {
    public static final String title = "System-carCount";

    public CarCount(Context context) {
        super(context);
        refreshPeriod = 2000;
    }

    public int getCount() {
        try {
            return Math.max(0, AppSettings.getInstance().getSettings().getInt("carCount"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public double getValue() {
        return getCount();
    }

    @Override
    public String getDisplay() {
        return Integer.toString(getCount());
    }

    @Override
    public String getShortName() {
        return "CARS";
    }
}
