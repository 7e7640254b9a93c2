package app.tasks;

/**
 * A deferred app action: the shared action runner picks what to do from kind, target and
 * argument. Subclasses that define their own step run that instead.
 */
public class ActionRunnable implements Runnable {
    public final Runnable action;

    public ActionRunnable(Object target, int kind, Object argument) {
        this.action = new tasks.ActionRunnable(target, kind, argument);
    }

    /** For subclasses that override run. */
    protected ActionRunnable() {
        this.action = null;
    }

    @Override
    public void run() {
        if (this.action != null) {
            this.action.run();
        }
    }
}
