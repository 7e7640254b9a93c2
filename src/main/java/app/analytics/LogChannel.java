package app.analytics;

import android.util.Log;

/** One level of the analytics log (android.util.Log priority); values are appended to the message. */
public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public final void write(String message) {
        Log.println(this.priority, "FA", message);
    }

    public final void writeValue(Object value, String message) {
        write(message + ": " + value);
    }

    public final void writeValues(Object first, Object second, String message) {
        write(message + ": " + first + ", " + second);
    }
}
