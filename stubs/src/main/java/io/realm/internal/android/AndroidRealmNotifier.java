// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.internal.android;

import io.realm.internal.OsSharedRealm;

/** Runs callbacks when the store's current write commits. */
public class AndroidRealmNotifier {
    private final OsSharedRealm sharedRealm;

    /** capabilities tells the real notifier whether the thread has a looper; unused in memory. */
    public AndroidRealmNotifier(OsSharedRealm sharedRealm, Object capabilities) {
        this.sharedRealm = sharedRealm;
    }

    /** Runs callback after the next commit, or at once when no write is open. */
    public void addTransactionCallback(Runnable callback) {
        if (sharedRealm == null) {
            callback.run();
        } else {
            sharedRealm.store.afterCommit(callback);
        }
    }
}
