package results;

/**
 * A source of results that an asynchronous job reports back to.
 */
public interface ResultProvider {
}
