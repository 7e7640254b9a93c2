// Stand-in for Realm (its AAR needs native code): the sync facade under its shrunk name.
package io.realm.internal;

import io.realm.RealmConfiguration;

/** Sync hooks. No configuration here is a synced one, so there is no session to start. */
public final class m_2 {
    private static final m_2 LOCAL = new m_2();

    private m_2() {}

    public static m_2 getSyncFacadeIfPossible() {
        return LOCAL;
    }

    /** Starts the sync session of a synced configuration; a local one has none. */
    public void createNativeSyncSession(RealmConfiguration configuration) {
    }
}
