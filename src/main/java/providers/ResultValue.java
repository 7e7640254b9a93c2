package providers;

/**
 * Provides a value on request (it may be made lazily).
 */
public interface ResultValue {

    Object get();
}
