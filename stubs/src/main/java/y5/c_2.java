// Stand-in for RxJava's ObservableSource under its shrunk name, handing on to rxjava3's.
package y5;

import io.reactivex.rxjava3.core.Observer;

public interface c_2 extends io.reactivex.rxjava3.core.ObservableSource<Object> {
    /** subscribe. */
    default void a(Observer<Object> observer) {
        subscribe(observer);
    }
}
