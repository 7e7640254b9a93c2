/*
 * Holder tying a Q_2 instance to a result callback and a shared AtomicReference; all three are
 * final and fixed at construction.
 */
package app.util2;

import io.realm.Q_2;

import java.util.concurrent.atomic.AtomicReference;

import results.ResultCallback;

public final class RealmRef {
    public final ResultCallback callback;
    public final AtomicReference pending;
    public final Q_2 realm;

    public RealmRef(Q_2 realm, ResultCallback resultCallback, AtomicReference atomicReference) {
        this.realm = realm;
        this.callback = resultCallback;
        this.pending = atomicReference;
    }
}
