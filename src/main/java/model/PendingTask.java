package model;

/** Work a workout controller hands to the app, run on the app's executor. */
public interface PendingTask extends Runnable {
}
