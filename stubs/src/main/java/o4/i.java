// Stand-in for Guava's SequentialExecutor under its shrunk name: runs tasks one at a time, in order, on another executor.
package o4;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

import app.async.WorkerTask;

/**
 * The queue p is also the lock. State q_2: 1 idle, 3 queued (a worker is submitted), 4 running.
 * The worker is the app's WorkerTask kind 20, which drains the queue and counts runs in r.
 */
public final class i implements Executor {
    public static final Logger t = Logger.getLogger(i.class.getName());

    public final ArrayDeque<Runnable> p = new ArrayDeque<>();
    public int q_2 = 1;
    public long r;
    private final Executor executor;
    private final WorkerTask worker = new WorkerTask(this);

    public i(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (p) {
            p.add(task);
            if (q_2 == 3 || q_2 == 4) {
                return;
            }
            q_2 = 3;
        }
        try {
            executor.execute(worker);
        } catch (RuntimeException | Error e) {
            synchronized (p) {
                p.removeLastOccurrence(task);
                q_2 = 1;
            }
            if (e instanceof RejectedExecutionException) {
                throw (RejectedExecutionException) e;
            }
            throw e;
        }
    }

    @Override
    public String toString() {
        return "SequentialExecutor@" + Integer.toHexString(System.identityHashCode(this)) + "{" + executor + "}";
    }
}
