package handlers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's shared handlers: the main thread's, and one background thread's, started on first use.
 */
public final class Handlers {

    private static Handlers instance;

    public final Handler main;
    public final Handler background;

    private Handlers() {
        main = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("background");
        thread.start();
        background = new Handler(thread.getLooper());
    }

    public static synchronized Handlers getInstance() {
        if (instance == null) {
            instance = new Handlers();
        }
        return instance;
    }
}
