package app.home.ui;

import com.velvono.xertebc.home.SaveRideActivity;

/** The other answer of the save-ride prompt: runs the save screen's step of this kind (2 saves). */
public final class DiscardCallback implements Runnable {
    public final RideSaveTask task;

    public DiscardCallback(SaveRideActivity activity, int kind) {
        this.task = new RideSaveTask(activity, kind);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
