package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, at once or after a delay.
 */
public final class UiThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void postDelayed(Runnable work, long delayMs) {
        HANDLER.postDelayed(work, delayMs);
    }

    public static void runDelayed(Runnable work, long delayMs) {
        postDelayed(work, delayMs);
    }
}
