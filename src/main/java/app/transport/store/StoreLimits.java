package app.transport.store;

/** Limits of the event store: events loaded per send, total size, largest inline payload. */
public final class StoreLimits {
    public static final StoreLimits DEFAULT = new StoreLimits(200, 10L * 1024 * 1024, 80 * 1024);
    public final int maxEvents;
    public final long maxStorageSize;
    public final int maxBlobSize;

    public StoreLimits(int maxEvents, long maxStorageSize, int maxBlobSize) {
        this.maxEvents = maxEvents;
        this.maxStorageSize = maxStorageSize;
        this.maxBlobSize = maxBlobSize;
    }
}
