// Stand-in for okhttp's TaskRunner under its shrunk name: due tasks run on the backend's threads.
package f7;

import java.util.PriorityQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import app.tasks2.DispatchRunnable;

/**
 * Tasks wait in time order; each worker is the app's DispatchRunnable kind 22, which takes due
 * tasks (c) and runs them (a) until none is due.
 */
public final class d_2 {
    /** Where the workers run. */
    public static final class Backend {
        public final Executor a;

        public Backend(Executor executor) {
            this.a = executor;
        }
    }

    /** Starts the workers of tasks that are not yet due when they are. */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner timer");
        thread.setDaemon(true);
        return thread;
    });

    public final Backend a;
    public final Logger b = Logger.getLogger(d_2.class.getName());
    public final ReentrantLock c = new ReentrantLock();
    private final PriorityQueue<a_2> queue = new PriorityQueue<>((x, y) -> Long.compare(x.nextExecuteNanoTime, y.nextExecuteNanoTime));

    public d_2(Backend backend) {
        this.a = backend;
    }

    /** Queues task to be due after delayNanos and starts a worker for it. */
    public void schedule(a_2 task, long delayNanos) {
        c.lock();
        try {
            task.nextExecuteNanoTime = System.nanoTime() + Math.max(0L, delayNanos);
            queue.add(task);
        } finally {
            c.unlock();
        }
        DispatchRunnable worker = new DispatchRunnable(22, this);
        if (delayNanos <= 0L) {
            a.a.execute(worker);
        } else {
            TIMER.schedule(() -> a.a.execute(worker), delayNanos, TimeUnit.NANOSECONDS);
        }
    }

    /** awaitTaskToRun (the caller holds c): the first due task, taken off the queue, or null when none is due. */
    public a_2 c() {
        a_2 first = queue.peek();
        if (first == null || first.nextExecuteNanoTime > System.nanoTime()) {
            return null;
        }
        return queue.poll();
    }

    /** runTask: runs it once and schedules it again when it asks to be. */
    public static void a(d_2 runner, a_2 task) {
        long delay = task.a();
        if (delay >= 0L) {
            runner.schedule(task, delay);
        }
    }
}
