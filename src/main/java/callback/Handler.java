package callback;

/**
 * Told when an asynchronous operation fails.
 */
public interface Handler {

    void onFailure(Exception exception);
}
