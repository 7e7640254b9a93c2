package metrics.weather;

import android.content.Context;
import android.location.Location;

import java.text.DateFormat;
import java.util.Date;

import app.state.AppStateHolder;
import ui.datafield.DataField;

/**
 * The time of sunset today at the last known position, worked out by {@link SunCalculator};
 * "--" before the first location fix or on a day without sunset. Refreshed once a minute.
 */
public final class Sunset extends DataField {
    public static final String title = "Weather-Sunset";

    public final DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);

    public Sunset(Context context) {
        super(context);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        scheduleTask(60 * 1000, this::notifyListeners);
    }

    /** Epoch milliseconds of today's sunset, or -1 when unknown. */
    public long getTime() {
        Location location = AppStateHolder.getInstance().getLastLocation();
        if (location == null) {
            return -1L;
        }
        return SunCalculator.sunset(location.getLatitude(), location.getLongitude(), System.currentTimeMillis());
    }

    @Override
    public double getValue() {
        return getTime();
    }

    @Override
    public boolean isVisible() {
        return AppStateHolder.getInstance().getLastLocation() != null;
    }

    @Override
    public String getDisplay() {
        long time = getTime();
        return time < 0 ? "--" : formatter.format(new Date(time));
    }

    @Override
    public String getShortName() {
        return "SUNSET";
    }
}
