package envfields;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.function.Consumer;

import ui.datafield.DataField;

/**
 * The temperatures of the weather reports of the last window milliseconds, kept as (time,
 * temperature) samples for a small chart; the value is the latest, the display the range
 * "min-max", or "--" without samples. Reports with no temperature (1000) are skipped.
 */
public class SparklineField extends DataField implements Consumer<Object> {
    public static final String title = "Weather-TemperatureSparkline";
    public final long window;
    /** long[]{time, temperature}, oldest first. */
    public final ArrayDeque<long[]> samples = new ArrayDeque<>();

    public SparklineField(Context context, long window) {
        super(context);
        this.window = window;
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        app.location.CurrentConditions.getInstance().listeners.add(this);
    }

    @Override
    public void onStop() {
        app.location.CurrentConditions.getInstance().listeners.remove(this);
    }

    @Override
    public void accept(Object report) {
        if (!(report instanceof weather.model.DataField)) {
            return;
        }
        int temperature = ((weather.model.DataField) report).getTemperature();
        if (temperature == 1000) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (samples) {
            samples.addLast(new long[]{now, temperature});
            while (!samples.isEmpty() && samples.peekFirst()[0] < now - window) {
                samples.removeFirst();
            }
        }
        notifyListeners();
    }

    @Override
    public double getValue() {
        synchronized (samples) {
            return samples.isEmpty() ? Double.NaN : samples.peekLast()[1];
        }
    }

    @Override
    public String getDisplay() {
        synchronized (samples) {
            if (samples.isEmpty()) {
                return "--";
            }
            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            for (long[] sample : samples) {
                min = Math.min(min, sample[1]);
                max = Math.max(max, sample[1]);
            }
            return min + "-" + max;
        }
    }
}
