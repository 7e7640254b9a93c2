/*
 * current() asks SessionManager on each call and keeps nothing, so two calls can return different
 * sessions.
 */
package sessions;

import app.session.Session;
import app.session.SessionManager;

/**
 * Gives the session the app is in now.
 */
public final class SessionRegistry {

    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public Session current() {
        return SessionManager.getInstance().getCurrentSession();
    }
}
