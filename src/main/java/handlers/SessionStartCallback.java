package handlers;

import app.ui2.SessionManager;

/**
 * Runs once the app has started a fresh activity session for {@link SessionManager#startSession}.
 * With auto-start the manager waits for movement: it listens for the auto-start broadcast and
 * goes to state 1. Otherwise the ride is running at once (state 2). The caller's onStarted
 * action, when given, runs last.
 */
public final class SessionStartCallback implements Runnable {
    private final SessionManager manager;
    private final boolean autoStart;
    private final Runnable onStarted;

    public SessionStartCallback(SessionManager manager, boolean autoStart, Runnable onStarted) {
        this.manager = manager;
        this.autoStart = autoStart;
        this.onStarted = onStarted;
    }

    @Override
    public void run() {
        if (autoStart) {
            manager.startAutoStart(true);
            manager.setState(1);
        } else {
            manager.setState(2);
        }
        if (onStarted != null) {
            onStarted.run();
        }
    }
}
