package scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the HTTP stack's background tasks (such as pool clean-up) on daemon threads. */
public final class TaskRunner {
    public static final TaskRunner INSTANCE = new TaskRunner();

    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }
}
