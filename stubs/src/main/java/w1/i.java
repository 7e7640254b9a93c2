// Stand-in for androidx's main-thread task executor under its shrunk name: the member the app calls.
package w1;

import android.os.Handler;
import android.os.Looper;

public final class i {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private i() {
    }

    /** postToMainThread. */
    public static void l(Runnable runnable) {
        MAIN.post(runnable);
    }
}
