// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.internal;

import io.realm.RealmConfiguration;
import io.realm.RealmStore;
import io.realm.internal.android.AndroidRealmNotifier;

/** One instance's handle on a store: transactions and the version counter. */
public final class OsSharedRealm {
    public final RealmStore store;
    public final AndroidRealmNotifier realmNotifier;

    public OsSharedRealm(RealmStore store) {
        this.store = store;
        this.realmNotifier = new AndroidRealmNotifier(this, null);
    }

    public static OsSharedRealm getInstance(RealmConfiguration config, u_2 version) {
        return new OsSharedRealm(RealmStore.get(config.c));
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public u_2 getVersionID() {
        return new u_2(store.commits);
    }

    /** The file is written whole at each commit, so there is no space to give back; true unless a write is open. */
    public boolean compact() {
        return !isInTransaction();
    }

    /** The store outlives its handles; nothing is released here. */
    public void close() {
    }
}
