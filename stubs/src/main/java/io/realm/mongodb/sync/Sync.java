// Stand-in for Realm (its AAR needs native code): the members the app calls, shrunk names.
package io.realm.mongodb.sync;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open sync sessions. */
public class Sync {
    final List<SyncSession> sessions = new ArrayList<>();

    /** Drops session from sync's open sessions. */
    public static void a(Sync sync, SyncSession session) {
        synchronized (sync.sessions) {
            sync.sessions.remove(session);
        }
    }
}
