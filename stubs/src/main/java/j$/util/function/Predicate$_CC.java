// Stand-in for the desugared-library j$.util.function.Predicate$_CC (not served as a jar): Predicate's default methods.
package j$.util.function;

import java.util.Objects;
import java.util.function.Predicate;

public final class Predicate$_CC {
    private Predicate$_CC() {
    }

    public static <T> Predicate<T> $default$and(Predicate<T> first, Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return t -> first.test(t) && other.test(t);
    }

    public static <T> Predicate<T> $default$negate(Predicate<T> first) {
        return t -> !first.test(t);
    }

    public static <T> Predicate<T> $default$or(Predicate<T> first, Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return t -> first.test(t) || other.test(t);
    }
}
