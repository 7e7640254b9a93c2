// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.mongodb.sync;

/** The subscriptions, iterated in order. */
public interface SubscriptionSet extends Iterable {
    interface StateChangeCallback {
        void onStateChange(SubscriptionSet subscriptions);

        void onError(Throwable error);
    }
}
