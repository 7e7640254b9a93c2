/*
 * Receives a session whenever SessionManager.notifyListeners is called.
 */
package app.session;

public interface SessionChangeListener {
    void onSessionChanged(Session session);
}
