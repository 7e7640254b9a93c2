package stats;

/**
 * The power statistics of the ride's current part (a lap): sample count, average and maximum
 * power, and when the last sample came. flush starts a new part.
 */
public final class StatsCollector {
    public int count;
    public double sum;
    public double max;
    public long lastTimestamp;

    public synchronized void addSample(double power, long timestamp) {
        count++;
        sum += power;
        max = Math.max(max, power);
        lastTimestamp = timestamp;
    }

    /** The average power of the part; 0 without samples. */
    public synchronized double getAverage() {
        return count == 0 ? 0.0 : sum / count;
    }

    public synchronized void flush() {
        count = 0;
        sum = 0.0;
        max = 0.0;
    }
}
