package sources;

import io.reactivex.rxjava3.core.Observer;

/**
 * A stream derived from another one (for example debounced); subscribers get the derived values.
 */
public final class Ticker extends io.reactivex.rxjava3.core.Observable<Object> {

    private final io.reactivex.rxjava3.core.Observable<Object> upstream;

    public Ticker(io.reactivex.rxjava3.core.Observable<Object> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        upstream.subscribe(observer);
    }
}
