// Stand-in for the measurement SDK's thread check under its shrunk name.
package v3;

import android.os.Looper;

public final class y_2 {
    private y_2() {
    }

    /** Whether this is the main thread. */
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
