// Stand-in for RxJava's ObservableConcatMap under its shrunk name, handed on to rxjava3.
package F5;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Maps each item to a source and emits those sources' items one source after another. errorMode
 * is RxJava's ErrorMode ordinal: 0 fails at once, 1 at the end of the current inner source, 2 at
 * the very end.
 */
public final class k_2 extends y5.b_2 {
    public final y5.c_2 source;
    public final Function<Object, Object> mapper;
    public final int bufferSize;
    public final int errorMode;

    public k_2(y5.c_2 source, Function<Object, Object> mapper, int bufferSize, int errorMode) {
        this.source = source;
        this.mapper = mapper;
        this.bufferSize = bufferSize;
        this.errorMode = errorMode;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super Object> observer) {
        Function<Object, ObservableSource<Object>> inner = item -> (ObservableSource<Object>) mapper.apply(item);
        Observable<Object> upstream = Observable.wrap(source);
        if (errorMode == 0) {
            upstream.concatMap(inner, bufferSize).subscribe(observer);
        } else {
            upstream.concatMapDelayError(inner, errorMode == 2, bufferSize).subscribe(observer);
        }
    }
}
