package persistence;

/**
 * Limits of the event store: total size on disk, and the largest payload kept inline in a row.
 */
public final class StoreLimits {

    public static final StoreLimits DEFAULT = new StoreLimits(10L * 1024 * 1024, 80 * 1024);

    public final long maxStorageSize;
    public final int maxBlobSize;

    public StoreLimits(long maxStorageSize, int maxBlobSize) {
        this.maxStorageSize = maxStorageSize;
        this.maxBlobSize = maxBlobSize;
    }
}
