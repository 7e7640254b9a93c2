package app.lock;

/** The lock that session start and stop hold, so they never interleave. */
public final class SyncLock {
    public static final Object LOCK = new Object();
}
