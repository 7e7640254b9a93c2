package timing;

/**
 * A clock that can be swapped out in tests.
 */
public interface TimeSource {
}
