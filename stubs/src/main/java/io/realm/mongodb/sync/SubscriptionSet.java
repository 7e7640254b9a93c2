// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.mongodb.sync;

public interface SubscriptionSet {
    interface StateChangeCallback {
        void onStateChange(SubscriptionSet subscriptions);

        void onError(Throwable error);
    }
}
