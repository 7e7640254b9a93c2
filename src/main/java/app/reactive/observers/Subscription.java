/*
 * Bridges an RxJava stream to a callback. The stream calls onSubscribe first and then sends
 * events. Each forwarding method checks the disposed flag, so once dispose has run nothing more
 * reaches the callback.
 */
package app.reactive.observers;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Hands every value of a stream to a callback as a success, then its error or completion.
 * Disposing it detaches it from the stream.
 */
public final class Subscription implements Observer<Object>, Disposable {
    public final observers.Observer callback;
    public Disposable upstream;
    /**
     * Volatile so that a dispose called on one thread is seen by the thread delivering the
     * stream's events.
     */
    public volatile boolean disposed;

    public Subscription(observers.Observer callback) {
        this.callback = callback;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        // dispose can run before the stream calls onSubscribe, while upstream is still null; the
        // late handle is then disposed here at once.
        if (this.disposed) {
            d.dispose();
        }
    }

    @Override
    public final void onNext(Object value) {
        if (!this.disposed) {
            this.callback.onSuccess(value);
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (!this.disposed) {
            this.callback.onError(error);
        }
    }

    @Override
    public final void onComplete() {
        if (!this.disposed) {
            this.callback.onComplete();
        }
    }

    @Override
    public final void dispose() {
        // The flag is set before upstream is disposed, so events that race with the disposal are
        // already dropped.
        this.disposed = true;
        Disposable d = this.upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }
}
