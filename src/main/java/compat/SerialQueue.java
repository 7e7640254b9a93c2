package compat;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import tasks.ActionRunnable;

/**
 * Runs tasks one at a time, in the order given, on an underlying executor (like AsyncTask's
 * serial executor). Each task is wrapped so that, when it ends (normally or not), the next
 * queued task is handed to the executor.
 */
public final class SerialQueue implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new ActionRunnable(this, 23, command));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Hands the next queued task to the executor, if there is one. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
