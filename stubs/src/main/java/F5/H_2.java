// Stand-in for RxJava's ObservableReplay.ReplaySource under its shrunk name: subscribes to the shared replay K_2 keeps in current.
package F5;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.observables.ConnectableObservable;

public final class H_2 implements y5.c_2 {
    /** Where K_2 puts the replaying observable it shares. */
    public final AtomicReference<Object> current;
    /** The supplier of the replay buffer (a size-bound one here). */
    public final Object bufferFactory;

    @SuppressWarnings("unchecked")
    public H_2(AtomicReference current, Object bufferFactory) {
        this.current = current;
        this.bufferFactory = bufferFactory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(Observer<? super Object> observer) {
        ((ConnectableObservable<Object>) current.get()).subscribe(observer);
    }
}
