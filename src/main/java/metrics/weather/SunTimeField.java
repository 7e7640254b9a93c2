package metrics.weather;

import android.content.Context;
import android.location.Location;

import java.text.DateFormat;
import java.util.Date;

import state.AppStateHolder;
import ui.datafield.DataField;

/**
 * A field shown from today's sunrise or sunset at the last known position, worked out by
 * {@link SunCalculator}: hidden before the first location fix, refreshed every period. By default
 * it shows the time itself, "--" while unknown (no fix, or the sun does not rise/set today).
 */
public abstract class SunTimeField extends DataField {
    public final DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);

    private final boolean sunrise;

    protected SunTimeField(Context context, boolean sunrise, int period) {
        super(context);
        this.sunrise = sunrise;
        this.refreshPeriod = period;
    }

    /** Epoch milliseconds of today's sunrise or sunset, or -1 when unknown. */
    public long getTime() {
        return timeAt(System.currentTimeMillis());
    }

    /** The sunrise or sunset on the day of now, or -1 when unknown. */
    protected long timeAt(long now) {
        Location location = AppStateHolder.getInstance().getLastLocation();
        if (location == null) {
            return -1L;
        }
        return sunrise
                ? SunCalculator.sunrise(location.getLatitude(), location.getLongitude(), now)
                : SunCalculator.sunset(location.getLatitude(), location.getLongitude(), now);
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
}
