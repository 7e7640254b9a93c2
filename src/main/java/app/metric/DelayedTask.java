/*
 * Adapts one target object to java.util.Timer: run() switches on kind to decide whether the work
 * is posted to Dispatcher or run on the timer thread itself.
 */
package app.metric;

import app.sync2.WorkoutDetailFragment;

import app.async.WorkerTask;

import actions.DeferredAction;

import app.tasks2.DispatchRunnable;

import threads.Dispatcher;
import threads.TaskHolder;

import java.util.TimerTask;

public final class DelayedTask extends TimerTask {
    // selects how the target is handled on each timer tick
    public final int kind;
    /**
     * The target's expected type depends on kind; a mismatched pair only fails with
     * ClassCastException at the first tick, not at construction.
     */
    public final Object target;

    public DelayedTask(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PeriodicSource periodicSource = (PeriodicSource) this.target;
                Dispatcher.post(new DispatchRunnable(10, periodicSource));
                return;
            case 1:
                // Kind 1 hands this task itself, not the target, to the deferred action.
                Dispatcher.post(new DeferredAction(3, this));
                return;
            case 2:
                WorkoutDetailFragment workoutDetailFragment = (WorkoutDetailFragment) this.target;
                Dispatcher.post(new WorkerTask(15, workoutDetailFragment, workoutDetailFragment.workout, false));
                return;
            // Kind 3 and the default case run on the Timer's own thread, while kinds 0 to 2 only
            // post work.
            case 3:
                ((Runnable) this.target).run();
                return;
            default:
                ((TaskHolder) this.target).task.run();
                return;
        }
    }
}
