// Stand-in for okhttp's Util under its shrunk name: the member the app calls, handed on to okhttp3.
package d7;

import java.io.Closeable;

public final class g_2 {
    private g_2() {
    }

    /** Closes, ignoring any failure other than a RuntimeException. */
    public static void b(Closeable closeable) {
        okhttp3.internal.Util.closeQuietly(closeable);
    }
}
