package threads;

import java.util.Timer;

/**
 * A timer that holds the task its DelayedTask runs (ScheduledTimer sets it).
 */
public class TaskHolder extends Timer {

    public Runnable task;
}
