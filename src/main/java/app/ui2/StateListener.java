/*
 * Receives the previous and the new session state each time SessionManager.setState runs.
 */
package app.ui2;

public interface StateListener {

    void onStateChanged(int oldState, int newState);
}
