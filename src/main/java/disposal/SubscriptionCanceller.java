/*
 * cancel disposes a subscription and skips null. dispose goes through cancel, so the two behave
 * the same.
 */
package disposal;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Ends subscriptions; a null one is ignored.
 */
public final class SubscriptionCanceller {

    private SubscriptionCanceller() {
    }

    public static void cancel(Disposable subscription) {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public static void dispose(Disposable subscription) {
        cancel(subscription);
    }
}
