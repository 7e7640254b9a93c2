package app.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The single worker thread all analytics work runs on, in the order it was posted. */
public final class AnalyticsTaskQueue {
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Measurement Worker");
        this.worker = thread;
        return thread;
    });

    public final void post(Runnable task) {
        this.executor.execute(task);
    }

    public final void checkOnWorker() {
        if (Thread.currentThread() != this.worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
