package app.tasks2;

import app.home.ui.SaveRideTask;

/** A step after a ride stopped. Kind 7: the save screen's follow-up task runs. */
public final class RideTaskRunnable implements Runnable {
    public final int kind;
    public final SaveRideTask task;

    public RideTaskRunnable(int kind, SaveRideTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task != null) {
            this.task.run();
        }
    }
}
