/*
 * Queues work on the main looper through one shared Handler, so it runs later and never inline in
 * post.
 */
package threads;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable work) {
        HANDLER.post(work);
    }
}
