// Stand-in for RxJava's Observable under its shrunk name: an rxjava3 Observable with the shrunk members the app calls.
package y5;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Consumer;

public abstract class b_2 extends Observable<Object> implements c_2 {
    /** The shrunk operators build the real rxjava3 chain on each subscribe. */
    @Override
    protected abstract void subscribeActual(Observer<? super Object> observer);

    /** fromArray: the sources themselves, one after another, as items. */
    public static b_2 d(Object... items) {
        return of(Observable.fromArray(items));
    }

    /** An rxjava3 Observable as one of these. */
    public static b_2 of(Observable<?> observable) {
        return new b_2() {
            @Override
            @SuppressWarnings("unchecked")
            protected void subscribeActual(Observer<? super Object> observer) {
                ((Observable<Object>) observable).subscribe(observer);
            }
        };
    }

    /** subscribe(onNext): errors go to the global error handler. */
    public final E5.a_2 i(Consumer<Object> onNext) {
        E5.a_2 observer = new E5.a_2(onNext);
        subscribe(observer);
        return observer;
    }

    /** forEach: subscribe(onNext), the disposable left to the caller's own state. */
    public final E5.a_2 h(Consumer<Object> onNext) {
        return i(onNext);
    }

    /** debounce: an item is passed on once no newer one came for the timeout. */
    public final b_2 k(long timeout, TimeUnit unit) {
        return of(debounce(timeout, unit));
    }
}
