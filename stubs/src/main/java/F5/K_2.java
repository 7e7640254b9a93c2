// Stand-in for RxJava's ObservableReplay under its shrunk name: replays the latest item of source, handed on to rxjava3's replay(1).
package F5;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.observables.ConnectableObservable;

/**
 * A connectable stream: observers subscribe through onSubscribe (H_2) and see the last item
 * source emitted once connected. The app checks a buffer size of 1 before building it.
 */
public final class K_2 extends y5.b_2 {
    public final y5.c_2 onSubscribe;
    public final ConnectableObservable<Object> replay;

    @SuppressWarnings("unchecked")
    public K_2(y5.c_2 onSubscribe, y5.c_2 source, AtomicReference current, Object bufferFactory) {
        this.onSubscribe = onSubscribe;
        this.replay = Observable.wrap(source).replay(1);
        current.set(replay);
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        onSubscribe.subscribe(observer);
    }
}
