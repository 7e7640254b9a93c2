package app.home.ui;

/** Work for the recording service after a home-screen result; kind 1 starts a sensor scan. */
public final class MainServiceTask implements Runnable {
    public final ActionTask task;

    public MainServiceTask(int kind) {
        this.task = new ActionTask(kind);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
