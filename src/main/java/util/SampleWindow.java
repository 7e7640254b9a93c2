package util;

/**
 * The latest readings, up to a fixed count, and their mean.
 */
public final class SampleWindow {

    private final double[] samples;
    private int count;
    private int next;

    public SampleWindow(int capacity) {
        this.samples = new double[capacity];
    }

    public synchronized void add(double value) {
        samples[next] = value;
        next = (next + 1) % samples.length;
        if (count < samples.length) {
            count++;
        }
    }

    /** The mean of the readings held; NaN when there are none. */
    public synchronized double mean() {
        if (count == 0) {
            return Double.NaN;
        }
        double sum = 0.0;
        for (int i = 0; i < count; i++) {
            sum += samples[i];
        }
        return sum / count;
    }
}
