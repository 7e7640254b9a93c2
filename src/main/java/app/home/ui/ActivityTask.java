package app.home.ui;

import callback.ResultCallback;

/** A task begun from a screen (activity) that waits for a result; finish tells the callback once. */
public final class ActivityTask {
    public final Object activity;
    public final ResultCallback callback;
    private boolean finished;

    public ActivityTask(Object activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final synchronized void finish(boolean done) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (this.callback != null) {
            this.callback.onResult(done);
        }
    }
}
