// Stand-in for Realm's AndroidCapabilities under its shrunk name: whether this thread can receive notifications.
package G3;

import android.os.Looper;

public final class c_2 {
    /** Whether the thread that made this has a looper. */
    public final boolean looper = Looper.myLooper() != null;

    /** Fails with message when this thread has no looper to deliver on. */
    public void c(String message) {
        if (!looper) {
            throw new IllegalStateException(message);
        }
    }
}
