package app.tasks;

/**
 * A UI step run later on the main thread; kind picks the step in the shared action runner
 * (10 flashes text views, 1 opens an athlete).
 */
public final class UiTask implements Runnable {
    public final tasks.ActionRunnable action;

    public UiTask(Object target, int kind, Object argument) {
        this.action = new tasks.ActionRunnable(target, kind, argument);
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
