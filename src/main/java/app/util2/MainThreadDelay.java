package app.util2;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread after a delay. */
public final class MainThreadDelay {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
