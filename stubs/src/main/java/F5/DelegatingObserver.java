// Stand-in helper: the shared body of the shrunk RxJava observers (O_2, E5.a_2, K5.a_2), handing on to rxjava3's.
package F5;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** Passes every signal and disposal on to the rxjava3 observer it wraps. */
public abstract class DelegatingObserver implements Observer<Object>, Disposable {
    private final Observer<Object> observer;
    private final Disposable disposable;

    protected <T extends Observer<Object> & Disposable> DelegatingObserver(T observer) {
        this.observer = observer;
        this.disposable = observer;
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
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
