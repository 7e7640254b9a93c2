// Stand-in for RxJava's SerializedObserver under its shrunk name, handing on to rxjava3's.
package K5;

import F5.DelegatingObserver;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.observers.SerializedObserver;

/** Passes the signals on one at a time, even when they come from several threads. */
public final class a_2 extends DelegatingObserver {
    public a_2(Observer<Object> actual) {
        super(new SerializedObserver<>(actual));
    }
}
