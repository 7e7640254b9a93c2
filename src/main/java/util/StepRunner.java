package util;

import android.os.AsyncTask;

import java.util.LinkedHashMap;

/**
 * Runs the named steps of saving a ride and tells its completion callback once every step has
 * finished. Each added step starts at once on AsyncTask's shared executor and stays pending
 * until it calls {@link #finishStep} with its name; when that empties the list of pending steps
 * the completion runs. Adding a name again replaces the earlier entry. A caller that adds several
 * steps holds the runner's lock while it adds them, so that no step finishes before the last one
 * is pending.
 */
public final class StepRunner {
    private final Runnable completion;
    private final LinkedHashMap<String, Runnable> pending = new LinkedHashMap<>();
    private boolean completed;

    public StepRunner(Runnable completion) {
        this.completion = completion;
    }

    public void addStep(String name, Runnable step) {
        synchronized (this) {
            pending.put(name, step);
            completed = false;
        }
        if (step != null) {
            AsyncTask.execute(step);
        }
    }

    /** The step is done; unknown names are ignored. The last one runs the completion. */
    public void finishStep(String name) {
        boolean done;
        synchronized (this) {
            if (pending.remove(name) == null) {
                return;
            }
            done = pending.isEmpty() && !completed;
            if (done) {
                completed = true;
            }
        }
        if (done && completion != null) {
            completion.run();
        }
    }
}
