package actions;

import app.metric.DelayedTask;

/**
 * A timer task's work moved off the timer thread. Kind 3 runs the target of a DelayedTask (a
 * Runnable) on the thread that runs this action, the dispatcher's.
 */
public final class DeferredAction implements Runnable {
    private final int kind;
    private final Object owner;

    public DeferredAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 3 && owner instanceof DelayedTask) {
            Object target = ((DelayedTask) owner).target;
            if (target instanceof Runnable) {
                ((Runnable) target).run();
            }
        }
    }
}
