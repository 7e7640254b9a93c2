// Stand-in for RxJava's ObservableObserveOn under its shrunk name, handed on to rxjava3.
package F5;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

/** The items of source, delivered on the scheduler; errors are not delayed. */
public final class w_2 extends y5.b_2 {
    public final y5.c_2 source;
    public final H5.d_2 scheduler;
    public final int bufferSize;

    public w_2(y5.c_2 source, H5.d_2 scheduler, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable.wrap(source).observeOn(scheduler.scheduler, false, bufferSize).subscribe(observer);
    }
}
