package app.sync;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;

import app.async.AsyncResult;

/**
 * Does one sync job: prepare gets it ready, the scheduler runs it on an executor, the notifier
 * tells waiters it finished (done), and the dispatcher queues the steps asked of it.
 */
public final class SyncWorker {
    public final Runnable job;
    public final AsyncResult done = new AsyncResult();
    public final Scheduler scheduler = new Scheduler();
    public final Notifier notifier = new Notifier();
    public final Dispatcher dispatcher = new Dispatcher();
    public volatile boolean prepared;

    public SyncWorker(Runnable job) {
        this.job = job;
    }

    /** Marks the worker ready; the result is already complete. */
    public static AsyncResult prepare(SyncWorker worker) {
        worker.prepared = true;
        AsyncResult result = new AsyncResult();
        result.finish(null, null);
        return result;
    }

    public final class Scheduler {
        /** Runs the job on executor; the result completes when it ends, with its error if it threw. */
        public final AsyncResult schedule(ExecutorService executor, Object unused) {
            AsyncResult result = new AsyncResult();
            executor.execute(() -> {
                try {
                    job.run();
                    result.finish(null, null);
                } catch (RuntimeException e) {
                    result.finish(null, e);
                }
            });
            return result;
        }
    }

    public final class Notifier {
        public final void notifyCompletion(Object value) {
            done.finish(value, null);
        }
    }

    public final class Dispatcher {
        public final ArrayDeque<SyncStep> steps = new ArrayDeque<>();

        /** Queues the step; the result completes with the step's status. */
        public final synchronized AsyncResult dispatch(SyncStep step) {
            this.steps.add(step);
            AsyncResult result = new AsyncResult();
            result.finish(step.status, null);
            return result;
        }
    }
}
