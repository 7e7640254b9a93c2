// Stand-in for RxJava's ObservableJust under its shrunk name, handed on to rxjava3.
package F5;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public final class u_2 extends y5.b_2 {
    public final Object value;

    public u_2(Object value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable.just(value).subscribe(observer);
    }
}
