/*
 * Callback that receives the list from a session load, as used by fetchSessions.
 */
package app.session;

import java.util.ArrayList;

public interface SessionListCallback {
    void onSessionsLoaded(ArrayList arrayList);
}
