package metrics;

/**
 * How big the event store is, and how big it may get, in bytes.
 */
public final class StorageInfo {

    public final long currentSize;
    public final long maxSize;

    public StorageInfo(long currentSize, long maxSize) {
        this.currentSize = currentSize;
        this.maxSize = maxSize;
    }
}
