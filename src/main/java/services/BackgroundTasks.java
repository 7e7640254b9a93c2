package services;

import android.os.AsyncTask;

/** Runs work off the main thread, on the shared background pool. */
public final class BackgroundTasks {
    public static void execute(Runnable task) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }
}
