package app.reactive;

import io.reactivex.rxjava3.core.Observable;

import app.reactive.observers.Subscription;

/** A stream that a subscription can be attached to. */
public final class SubscriptionSource {
    public final Observable<Object> source;

    public SubscriptionSource(Observable<Object> source) {
        this.source = source;
    }

    public final void subscribe(Subscription subscription) {
        this.source.subscribe(subscription);
    }
}
