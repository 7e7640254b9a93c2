// Stand-in for RxJava's SafeObserver under its shrunk name, handing on to rxjava3's.
package F5;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.observers.SafeObserver;

/** Keeps the observer to the protocol: nothing after a terminal event, failures of its own reported. */
public final class O_2 extends DelegatingObserver {
    public O_2(Observer<Object> actual) {
        super(new SafeObserver<>(actual));
    }
}
