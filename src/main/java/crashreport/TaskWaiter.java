package crashreport;

import java.util.concurrent.TimeUnit;

import tasks.TaskHandle;

/**
 * Blocks until a crash-report task is done, but no longer than a few seconds, so a dying app is
 * not held up for ever.
 */
public final class TaskWaiter {

    public static final long TIMEOUT_SECONDS = 4L;

    private TaskWaiter() {
    }

    public static Object await(TaskHandle task) throws Exception {
        return task.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
