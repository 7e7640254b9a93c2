package reactive;

import io.reactivex.rxjava3.core.Observer;

import functions.Consumer;
import streams.Source;
import subscriptions.Subscription;

/**
 * A stream made by merging sources; values from all of them arrive interleaved.
 */
public final class Observable extends io.reactivex.rxjava3.core.Observable<Object> implements Source {

    private final io.reactivex.rxjava3.core.Observable<Object> merged;

    private Observable(io.reactivex.rxjava3.core.Observable<Object> merged) {
        this.merged = merged;
    }

    public static Observable merge(Source first, Source second) {
        return new Observable(io.reactivex.rxjava3.core.Observable.merge(first, second));
    }

    public static Observable mergeArray(Source... sources) {
        return new Observable(io.reactivex.rxjava3.core.Observable.mergeArray(sources));
    }

    /** Sends every value to the consumer until the returned subscription is disposed. */
    public Subscription subscribe(Consumer consumer) {
        Subscription subscription = new Subscription(consumer);
        subscribe(subscription);
        return subscription;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        merged.subscribe(observer);
    }
}
