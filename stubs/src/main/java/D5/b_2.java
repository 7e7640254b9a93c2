// Stand-in for RxJava's Functions.justSupplier under its shrunk name: gives the same value each time.
package D5;

import io.reactivex.rxjava3.functions.Supplier;

public final class b_2 implements Supplier<Object>, java.util.concurrent.Callable<Object> {
    public final Object value;

    public b_2(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public Object call() {
        return value;
    }
}
