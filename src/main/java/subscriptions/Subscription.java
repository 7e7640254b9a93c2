package subscriptions;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import functions.Consumer;

/**
 * Subscribes a consumer to a stream: every value goes to the consumer until the subscription is
 * disposed. Errors end the subscription and are logged.
 */
public class Subscription implements Observer<Object>, Session, sessions.Session, scan.ScanSession {

    private static final String TAG = "Subscription";

    /** Marks a subscription that was disposed, so a late upstream is disposed at once. */
    private static final Disposable DISPOSED = new Disposable() {
        @Override
        public void dispose() {
        }

        @Override
        public boolean isDisposed() {
            return true;
        }
    };

    private final Consumer onNext;
    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public Subscription(Consumer onNext) {
        this.onNext = onNext;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!upstream.compareAndSet(null, d)) {
            d.dispose();
        }
    }

    @Override
    public void onNext(Object value) {
        if (isDisposed()) {
            return;
        }
        try {
            onNext.accept(value);
        } catch (RuntimeException e) {
            dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        upstream.lazySet(DISPOSED);
        Log.w(TAG, "stream failed", e);
    }

    @Override
    public void onComplete() {
        upstream.lazySet(DISPOSED);
    }

    @Override
    public void dispose() {
        Disposable current = upstream.getAndSet(DISPOSED);
        if (current != null && current != DISPOSED) {
            current.dispose();
        }
    }

    @Override
    public void cancel() {
        dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.get() == DISPOSED;
    }
}
