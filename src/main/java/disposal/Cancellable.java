package disposal;

/**
 * Lets a subscriber stop the work it subscribed to.
 */
public interface Cancellable {

    void cancel();
}
