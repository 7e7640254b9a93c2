// Stand-in for RxJava's ObservableScanSeed, ObservableBufferTimed and ObservableDebounceTimed (merged by kind under one shrunk name), handed on to rxjava3.
package F5;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Kind 2 (three-argument constructor): scanWith, starting from the seed the supplier gives and
 * folding each item in with the accumulator. The timed kinds keep their timespans inside the
 * shrunk build: kind 0 emits the items of each third of a second as one List (the ride's sample
 * batches, of which every third makes its one-second tick); kind 1 passes an item on once a
 * second went by without a newer one (debounce).
 */
public final class d_2 extends y5.b_2 implements app.reactive.Debounce {
    public final int kind;
    public final y5.c_2 source;
    public final Object seed;
    public final Object accumulator;
    public final TimeUnit unit;
    public final H5.d_2 scheduler;

    public d_2(y5.c_2 source, Supplier seed, BiFunction accumulator) {
        this.kind = 2;
        this.source = source;
        this.seed = seed;
        this.accumulator = accumulator;
        this.unit = null;
        this.scheduler = null;
    }

    public d_2(y5.c_2 source, TimeUnit unit, H5.d_2 scheduler, int kind) {
        this.kind = kind;
        this.source = source;
        this.seed = null;
        this.accumulator = null;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super Object> observer) {
        Observable<Object> upstream = Observable.wrap(source);
        switch (kind) {
            case 2:
                upstream.scanWith((Supplier<Object>) seed, (BiFunction<Object, Object, Object>) accumulator).subscribe(observer);
                return;
            case 0:
                upstream.buffer(unit.convert(1000, TimeUnit.MILLISECONDS) / 3, unit, scheduler.scheduler, Integer.MAX_VALUE)
                        .map(list -> (Object) list).subscribe(observer);
                return;
            default:
                upstream.debounce(unit.convert(1, TimeUnit.SECONDS), unit, scheduler.scheduler).subscribe(observer);
        }
    }
}
