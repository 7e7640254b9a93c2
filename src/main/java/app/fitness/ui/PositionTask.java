package app.fitness.ui;

/** Hands a picked list position (kind 8) to the shared fitness-screen action. */
public final class PositionTask implements Runnable {
    public final ActionRunnable action;

    public PositionTask(int value, int kind, Object target) {
        this.action = new ActionRunnable(value, kind, target);
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
