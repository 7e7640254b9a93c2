package metrics;

/**
 * The storage part of the event-store metrics.
 */
public final class StorageMetrics {

    public final StorageInfo info;

    public StorageMetrics(StorageInfo info) {
        this.info = info;
    }
}
