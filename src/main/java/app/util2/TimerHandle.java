package app.util2;

/** A scheduled task that a screen keeps so it can cancel it. */
public class TimerHandle extends ScheduledTimer {
    public TimerHandle(Runnable task, long delay) {
        super(task, delay);
    }
}
