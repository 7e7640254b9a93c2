// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.internal.objectstore;

/** One query subscription, known by its handle. */
public final class OsSubscription {
    public final long handle;

    public OsSubscription(long handle) {
        this.handle = handle;
    }
}
