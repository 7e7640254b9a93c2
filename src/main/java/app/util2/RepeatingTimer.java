/*
 * ScheduledTimer subtype returned by ScheduledTimer.startRepeating; it adds no behaviour.
 */
package app.util2;

public final class RepeatingTimer extends ScheduledTimer {
    public RepeatingTimer(long j, long j2, boolean z, Runnable runnable) {
        super(j, j2, z, runnable);
    }
}
