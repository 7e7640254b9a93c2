package util;

import app.util2.ScheduledTimer;

/**
 * Starts repeating work on its own timer thread.
 */
public final class RepeatingTimer {

    private RepeatingTimer() {
    }

    /** Runs work every periodMs, the first time after one period; cancel the returned timer to stop. */
    public static app.util2.RepeatingTimer start(Runnable work, long periodMs) {
        return ScheduledTimer.startRepeating(work, periodMs);
    }
}
