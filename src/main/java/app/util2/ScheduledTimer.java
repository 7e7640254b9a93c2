/*
 * Timer that runs one Runnable once after a delay or repeatedly at a fixed rate, wrapping it in a
 * DelayedTask of kind 4 when scheduled. The static start methods build and schedule in one step,
 * and cancel also purges the cancelled tasks.
 */
package app.util2;

import app.metric.DelayedTask;

import java.util.Timer;

public class ScheduledTimer extends threads.TaskHolder {
    public final long delay;
    public final long period;
    public final boolean repeating;

    /**
     * The period equals the initial delay, so the first run comes one period after start.
     */
    public static RepeatingTimer startRepeating(Runnable runnable, long j) {
        RepeatingTimer repeatingTimer = new RepeatingTimer(j, j, true, runnable);
        repeatingTimer.scheduleTask();
        return repeatingTimer;
    }

    public static ScheduledTimer startOnce(Runnable runnable, long j) {
        ScheduledTimer scheduledTimer = new ScheduledTimer(runnable, j);
        scheduledTimer.scheduleTask();
        return scheduledTimer;
    }

    /**
     * Each call schedules another DelayedTask, so calling it twice runs the task twice as often.
     */
    public final void scheduleTask() {
        DelayedTask delayedTask = new DelayedTask(4, this);
        if (this.repeating) {
            scheduleAtFixedRate(delayedTask, this.delay, this.period);
        } else {
            schedule(delayedTask, this.delay);
        }
    }

    @Override // java.util.Timer
    public final void cancel() {
        super.cancel();
        purge();
    }

    /**
     * Period 0 has no effect because repeating is false.
     */
    public ScheduledTimer(Runnable runnable, long j) {
        this(j, 0, false, runnable);
    }

    public ScheduledTimer(long delay, long period, boolean repeating, Runnable runnable) {
        this.delay = delay;
        this.period = period;
        this.repeating = repeating;
        // task is inherited from TaskHolder and is what the DelayedTask receives through this
        // timer.
        this.task = runnable;
    }
}
