package app.session;

import java.util.ArrayList;

/**
 * The sessions as the home screens read them: the same store SessionManager keeps (its listener
 * list is this listeners list).
 */
public final class SessionStore {
    private static SessionStore instance;
    public final SessionManager manager;
    public final ArrayList listeners;

    private SessionStore(SessionManager manager) {
        this.manager = manager;
        this.listeners = manager.listeners;
    }

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore(SessionManager.getInstance());
        }
        return instance;
    }

    /** Registers with the manager's list (once). */
    public final void addListener(SessionChangeListener listener) {
        this.manager.addListener(listener);
    }

    public final Session getCurrentSession() {
        return this.manager.getCurrentSession();
    }

    public final Session findActiveSession() {
        return this.manager.findActiveSession();
    }

    public final Session getNextSession() {
        return this.manager.getNextSession();
    }
}
