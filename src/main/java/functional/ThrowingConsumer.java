package functional;

/**
 * Takes a value; may throw.
 */
public interface ThrowingConsumer {

    void accept(Object value) throws Throwable;
}
