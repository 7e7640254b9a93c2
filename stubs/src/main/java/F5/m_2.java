// Stand-in for RxJava's ObservableFilter and ObservableMap (merged by kind under one shrunk name), handed on to rxjava3.
package F5;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

/** Kind 1: filter with fn as a Predicate; kind 2: map with fn as a Function. */
public final class m_2 extends y5.b_2 {
    public final int kind;
    public final Object fn;
    public final y5.c_2 source;

    public m_2(int kind, Object fn, y5.c_2 source) {
        this.kind = kind;
        this.fn = fn;
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable<Object> upstream = Observable.wrap(source);
        if (kind == 1) {
            upstream.filter((Predicate<Object>) fn).subscribe(observer);
        } else {
            upstream.map((Function<Object, Object>) fn).subscribe(observer);
        }
    }
}
