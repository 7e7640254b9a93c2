package connection;

import android.os.SystemClock;

/**
 * Lets an action happen at most once per interval. Asking whether it is ready takes the turn when
 * it is; otherwise the remaining wait says when to try again.
 */
public class ConnectionTimer {

    /** The interval new timers use. */
    public static final long DEFAULT_INTERVAL_MS = 1000L;

    public final long intervalMs;
    private long lastMark = Long.MIN_VALUE;

    public ConnectionTimer(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public static ConnectionTimer create() {
        return new ConnectionTimer(DEFAULT_INTERVAL_MS);
    }

    /** True, and the turn is taken, when a full interval has passed since the last turn. */
    public synchronized boolean isReady() {
        long now = SystemClock.elapsedRealtime();
        if (lastMark == Long.MIN_VALUE || now - lastMark >= intervalMs) {
            lastMark = now;
            return true;
        }
        return false;
    }

    public boolean isElapsed() {
        return isReady();
    }

    /** The same as isReady: callers ask it before each action they hold to once per interval. */
    public synchronized boolean isActive() {
        return isReady();
    }

    /** Milliseconds until the next turn; 0 when ready. */
    public synchronized long getRemainingTime() {
        if (lastMark == Long.MIN_VALUE) {
            return 0L;
        }
        return Math.max(0L, lastMark + intervalMs - SystemClock.elapsedRealtime());
    }

    public long remainingMillis() {
        return getRemainingTime();
    }

    public long getDelayMillis() {
        return getRemainingTime();
    }

    /** Whole seconds until the next turn, rounded up. */
    public long getRemainingSeconds() {
        return (getRemainingTime() + 999L) / 1000L;
    }
}
