// Stand-in for okhttp's RequestBody merged with androidx's TraceCompat under one shrunk name: an okhttp3 RequestBody, and the trace call the app makes.
package r3;

import android.os.Trace;

public abstract class e_2 extends okhttp3.RequestBody {
    /** beginSection: starts a trace section of that name on this thread. */
    public static void c(String sectionName) {
        Trace.beginSection(sectionName);
    }
}
