// Stand-in for Realm (its AAR needs native code): the async open task under its shrunk name.
package io.realm;

import java.util.concurrent.Future;

import io.realm.internal.android.AndroidRealmNotifier;

/** Opens a realm in the background and reports to callback; the app's runnable does the work. */
public final class Y {
    public final AndroidRealmNotifier notifier;
    public final RealmConfiguration configuration;
    /** Told of the result. */
    public final Object q_2;
    /** The pending background open. */
    public Future u;

    public Y(AndroidRealmNotifier notifier, RealmConfiguration configuration, Object callback) {
        this.notifier = notifier;
        this.configuration = configuration;
        this.q_2 = callback;
    }
}
