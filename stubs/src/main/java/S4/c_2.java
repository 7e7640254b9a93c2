// Stand-in for small function adapters merged by kind under one shrunk name: the function held in p.
package S4;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

/**
 * Kind 9: adapts the two-argument function p to the array form RxJava's combineLatest calls,
 * with exactly two values. Other kinds only carry p (a font callback, for instance).
 */
public final class c_2 implements Function<Object[], Object> {
    public final int kind;
    public final Object p;

    public c_2(int kind, Object p) {
        this.kind = kind;
        this.p = p;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object[] values) throws Throwable {
        if (values.length != 2) {
            throw new IllegalArgumentException("Array of size 2 expected but got " + values.length);
        }
        return ((BiFunction<Object, Object, Object>) p).apply(values[0], values[1]);
    }
}
