// Stand-in for the desugared-library j$.util.Optional (not served as a jar): a value that may be absent, as java.util.Optional.
package j$.util;

import java.util.NoSuchElementException;

public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(java.util.Objects.requireNonNull(value));
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public void ifPresent(java.util.function.Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    /** The mapped value, or empty when this is empty or the mapper gives null. */
    public <U> Optional<U> map(java.util.function.Function<? super T, ? extends U> mapper) {
        // A null mapper on an empty Optional gives empty here, where java.util.Optional throws
        // NullPointerException before looking at the value.
        return value == null ? empty() : new Optional<U>(mapper.apply(value));
    }

    public T orElseGet(java.util.function.Supplier<? extends T> supplier) {
        return value != null ? value : supplier.get();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Optional && java.util.Objects.equals(value, ((Optional<?>) o).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
