// Stand-in for RxJava's SerializedObserver under its shrunk name, handing on to rxjava3's.
package K5;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.SerializedObserver;

/** Passes the signals on one at a time, even when they come from several threads. */
public final class a_2 implements Observer<Object>, Disposable {
    private final SerializedObserver<Object> observer;

    public a_2(Observer<Object> actual) {
        this.observer = new SerializedObserver<>(actual);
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
