package app.home.ui;

/** A home-screen step run on the main thread; kind picks the step in the dispatch task. */
public final class UiTask implements Runnable {
    public final DispatchTask task;

    public UiTask(int kind, Object payload) {
        this.task = new DispatchTask(kind, payload);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
