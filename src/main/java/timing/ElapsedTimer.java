package timing;

/**
 * A stopwatch on System.nanoTime(); kind says what it times.
 */
public final class ElapsedTimer {

    public final int kind;
    public boolean running;
    public long startTick;
    private long elapsedNanos;

    public ElapsedTimer(int kind) {
        this.kind = kind;
    }

    /** Time measured so far, in milliseconds, including the running stretch. */
    public long elapsedMillis() {
        long nanos = elapsedNanos + (running ? System.nanoTime() - startTick : 0L);
        return nanos / 1_000_000L;
    }

    public void stop() {
        if (!running) {
            throw new IllegalStateException("This stopwatch is already stopped.");
        }
        elapsedNanos += System.nanoTime() - startTick;
        running = false;
    }
}
