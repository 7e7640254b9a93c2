// Stand-in for RxJava's SafeObserver under its shrunk name, handing on to rxjava3's.
package F5;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.SafeObserver;

/** Keeps the observer to the protocol: nothing after a terminal event, failures of its own reported. */
public final class O_2 implements Observer<Object>, Disposable {
    private final SafeObserver<Object> observer;

    public O_2(Observer<Object> actual) {
        this.observer = new SafeObserver<>(actual);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(Object value) {
        observer.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
