// Stand-in for the measurement SDK's log level under its shrunk name: writes a message and its values.
package v3;

import android.util.Log;

public final class M_2 {
    public final int priority;

    public M_2(int priority) {
        this.priority = priority;
    }

    public void c(String message) {
        Log.println(priority, "FA", message);
    }

    public void b(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void a(Object first, Object second, String message) {
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }
}
