// Stand-in for Crashlytics' session event log under its shrunk name: keeps the events handed to it.
package t4;

import java.util.ArrayList;
import java.util.List;

public final class s_2 {
    public final List<Object> events = new ArrayList<>();

    /** Appends event to the session's log. */
    public static void a(s_2 session, Object event) {
        synchronized (session.events) {
            session.events.add(event);
        }
    }
}
