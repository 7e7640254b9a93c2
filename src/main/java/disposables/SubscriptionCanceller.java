package disposables;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Ends a subscription; a null one is ignored.
 */
public final class SubscriptionCanceller {

    private SubscriptionCanceller() {
    }

    public static void cancel(Disposable subscription) {
        disposal.SubscriptionCanceller.cancel(subscription);
    }
}
