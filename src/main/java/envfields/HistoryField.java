package envfields;

import android.content.Context;

/**
 * How much the temperature has changed over the window, from the oldest kept report to the
 * latest, signed ("+3", "-2"); "--" with fewer than two reports.
 */
public final class HistoryField extends SparklineField {
    public static final String title = "Weather-TemperatureHistory";

    public HistoryField(Context context, long window) {
        super(context, window);
    }

    @Override
    public double getValue() {
        synchronized (samples) {
            return samples.size() < 2 ? Double.NaN : samples.peekLast()[1] - samples.peekFirst()[1];
        }
    }

    @Override
    public String getDisplay() {
        double change = getValue();
        if (Double.isNaN(change)) {
            return "--";
        }
        return (change > 0 ? "+" : "") + (long) change;
    }
}
