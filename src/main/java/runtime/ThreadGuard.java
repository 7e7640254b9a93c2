package runtime;

import android.os.Looper;

/**
 * Guards code that must run on the main thread.
 */
public final class ThreadGuard {

    private ThreadGuard() {
    }

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
