package app.stream;

import android.content.Context;

import app.ui2.SessionManager;

/** Starts the recording stream: the ride session, started (auto-start or not) and then told done. */
public final class StreamListener {
    private static StreamListener instance;

    public static synchronized StreamListener getInstance() {
        if (instance == null) {
            instance = new StreamListener();
        }
        return instance;
    }

    public final void start(boolean autoStart, Context context, Runnable onStarted) {
        SessionManager.getInstance().startSession(context, autoStart, onStarted);
    }
}
