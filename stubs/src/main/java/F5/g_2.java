// Stand-in for RxJava's ObservableCombineLatest under its shrunk name, handed on to rxjava3.
package F5;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;

/** Once every source has emitted, each new item emits combiner(latest of each, in source order). */
public final class g_2 extends y5.b_2 {
    public final y5.c_2[] sources;
    public final Object combiner;
    public final int bufferSize;

    public g_2(y5.c_2[] sources, Object combiner, int bufferSize) {
        this.sources = sources;
        this.combiner = combiner;
        this.bufferSize = bufferSize;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable.combineLatestArray(sources, (Function<Object[], Object>) combiner, bufferSize).subscribe(observer);
    }
}
