package scan;

/** A running refresh scan of the sensors: when it started and how long it is to run (ms). */
public final class ScanSession {
    public final long startedAt;
    public final long duration;

    public ScanSession(long duration) {
        this.startedAt = System.currentTimeMillis();
        this.duration = duration;
    }
}
