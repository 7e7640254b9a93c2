package providers;

/**
 * Told when a deferred value's provider becomes available.
 */
public interface ValueCallback {

    void onValue(ResultValue provider);
}
