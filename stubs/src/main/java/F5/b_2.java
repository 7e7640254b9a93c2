// Stand-in for RxJava's ObservableRefCount under its shrunk name: connects the replay while anyone observes, handed on to rxjava3.
package F5;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public final class b_2 extends y5.b_2 {
    private final Observable<Object> refCounted;

    public b_2(K_2 source) {
        this.refCounted = source.replay.refCount();
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        refCounted.subscribe(observer);
    }
}
