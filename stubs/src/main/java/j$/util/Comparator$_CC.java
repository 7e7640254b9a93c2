// Stand-in for the desugared-library j$.util.Comparator$_CC (not served as a jar): hands on to java.util.Comparator.
package j$.util;

import java.util.Comparator;
import java.util.function.ToLongFunction;

public final class Comparator$_CC {
    private Comparator$_CC() {
    }

    public static <T> Comparator<T> comparingLong(ToLongFunction<? super T> key) {
        return Comparator.comparingLong(key);
    }
}
