package app.sensors2;

import android.util.Log;

/** Counts the trainer commands sent, in the debug log. */
public final class TrainerLog {
    private static int count;

    public static synchronized void log() {
        count++;
        if (Log.isLoggable("TrainerLog", Log.DEBUG)) {
            Log.d("TrainerLog", "trainer command " + count);
        }
    }
}
