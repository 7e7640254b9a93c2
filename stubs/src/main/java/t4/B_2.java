// Stand-in for Crashlytics' shared executors under their shrunk name: the one the app reads.
package t4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class B_2 {
    /** Daemon threads, so pending work never keeps the process alive. */
    public static final ExecutorService a = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Crashlytics Exception Handler");
        thread.setDaemon(true);
        return thread;
    });

    private B_2() {
    }
}
