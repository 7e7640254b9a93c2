package ticks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work shortly after the current tick: on the main thread, or on a background thread.
 */
public final class TickScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler background;

    private TickScheduler() {
    }

    public static void runLater(Runnable work, boolean onMainThread) {
        (onMainThread ? MAIN : background()).post(work);
    }

    private static synchronized Handler background() {
        if (background == null) {
            HandlerThread thread = new HandlerThread("ticks");
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }
}
