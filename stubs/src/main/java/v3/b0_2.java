// Stand-in for the measurement SDK's scheduler under its shrunk name: one worker thread the core's work runs on.
package v3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b0_2 extends I7.d_2 {
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Measurement Worker");
        thread.setDaemon(true);
        worker = thread;
        return thread;
    });

    public b0_2(g0_2 core) {
        super(core);
    }

    /** Runs task on the worker. */
    public void T(Runnable task) {
        executor.execute(task);
    }

    /** Fails when called off the worker once the worker exists. */
    public void checkOnWorker() {
        Thread current = worker;
        if (current != null && Thread.currentThread() != current) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    @Override
    public void K() {
        checkOnWorker();
    }
}
