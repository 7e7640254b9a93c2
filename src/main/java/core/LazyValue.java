package core;

import java.util.function.Supplier;

/**
 * A value built on first access from its supplier and kept from then on (like Firebase's Lazy).
 * The supplier runs at most once, even when several threads ask at the same time.
 */
public final class LazyValue<T> {
    private static final Object UNSET = new Object();

    private volatile Object value = UNSET;
    private Supplier<? extends T> supplier;

    public LazyValue(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = supplier.get();
                    value = result;
                    supplier = null;
                }
            }
        }
        return (T) result;
    }
}
