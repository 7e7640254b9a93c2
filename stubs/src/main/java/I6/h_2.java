// Stand-in for kotlinx.coroutines' LimitedDispatcher under its shrunk name: the members the app's worker (WorkerTask kind 8) uses.
package I6;

import app.async.WorkerTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs blocks on the dispatcher q with at most parallelism at a time: each worker is a
 * WorkerTask of kind 8 that drains the queue through G.
 */
public final class h_2 extends D6.s_2 {
    /** The running-worker count. */
    public static final AtomicIntegerFieldUpdater<h_2> u = AtomicIntegerFieldUpdater.newUpdater(h_2.class, "running");

    private volatile int running;
    public final D6.s_2 q;
    public final int parallelism;
    /** Guards the worker count when a worker gives up. */
    public final Object t = new Object();
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public h_2(D6.s_2 dispatcher, int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        this.q = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void C(g6.h_2 context, Runnable block) {
        queue.add(block);
        synchronized (t) {
            if (running >= parallelism) {
                return;
            }
            u.incrementAndGet(this);
        }
        Runnable task = G();
        if (task != null) {
            b_2.i(q, this, new WorkerTask(8, this, task, false));
        }
    }

    /** The next queued block; null when none is left, and the caller's worker is then no longer counted. */
    public Runnable G() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (t) {
                u.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                u.incrementAndGet(this);
            }
        }
    }
}
