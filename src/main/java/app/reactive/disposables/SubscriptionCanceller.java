package app.reactive.disposables;

import io.reactivex.rxjava3.disposables.Disposable;

/** Ends a subscription; a null one is ignored. */
public final class SubscriptionCanceller {
    public static void dispose(Disposable subscription) {
        disposal.SubscriptionCanceller.dispose(subscription);
    }
}
