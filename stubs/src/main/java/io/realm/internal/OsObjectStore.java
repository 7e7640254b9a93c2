// Stand-in for Realm (its AAR needs native code): the members the app calls, shrunk names.
package io.realm.internal;

public final class OsObjectStore {
    private OsObjectStore() {}

    /** The store's schema version, -1 while none is set. */
    public static long d(OsSharedRealm sharedRealm) {
        return sharedRealm.store.schemaVersion;
    }

    /** Sets up an empty schema: version 0. Call inside a write. */
    public static void f(OsSharedRealm sharedRealm) {
        if (!sharedRealm.isInTransaction()) throw new IllegalStateException("The schema can only be set inside a write transaction.");
        sharedRealm.store.schemaVersion = 0;
    }
}
