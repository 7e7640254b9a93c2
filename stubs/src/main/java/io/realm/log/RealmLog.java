// Stand-in for Realm (its AAR needs native code): the members the app calls, shrunk names.
package io.realm.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class RealmLog {
    private static final Logger LOG = Logger.getLogger("REALM_JAVA");

    private RealmLog() {}

    /** warn(message) */
    public static void c(String message) {
        LOG.log(Level.WARNING, message);
    }
}
