package app.fitness.ui;

/** Hands a progress value (kind 9) to the shared fitness-screen action. */
public final class ProgressTask implements Runnable {
    public final ActionRunnable action;

    public ProgressTask(int value, int kind, Object target) {
        this.action = new ActionRunnable(value, kind, target);
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
