package metrics;

/**
 * The time window the event-store metrics cover, in milliseconds.
 */
public final class MetricsState {

    public final long startMs;
    public final long endMs;

    public MetricsState(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
