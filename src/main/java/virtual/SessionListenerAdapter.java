package virtual;

import app.session.SessionManager;

/**
 * Told of each connectivity change, chosen by kind. Kind 0 keeps the session manager's loaded
 * flag in step with the network and, once back online with a join pending, loads the sessions.
 * Two adapters of the same kind for the same manager are equal, so one is registered only once.
 */
public final class SessionListenerAdapter implements Runnable {
    public final int kind;
    public final SessionManager manager;

    public SessionListenerAdapter(int kind, SessionManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (kind != 0) {
            return;
        }
        boolean connected = a1.NetworkUtils.isConnected();
        manager.loaded = connected;
        if (connected && SessionManager.hasPendingJoin()) {
            manager.ensureLoaded(null);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SessionListenerAdapter && ((SessionListenerAdapter) other).kind == kind
                && ((SessionListenerAdapter) other).manager == manager;
    }

    @Override
    public int hashCode() {
        return 31 * kind + System.identityHashCode(manager);
    }
}
