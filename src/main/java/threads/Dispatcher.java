package threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small jobs off the main thread, one after another.
 */
public final class Dispatcher {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private Dispatcher() {
    }

    public static void post(Runnable work) {
        WORKER.execute(work);
    }
}
