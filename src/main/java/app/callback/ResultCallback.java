package app.callback;

/**
 * Callback for a value, a state change or an error. Implementers override the calls they take;
 * the others are ignored.
 */
public interface ResultCallback {
    default void onResult(Object result) {
    }

    default void onResult(CallbackResult result) {
    }

    default void onError(String message) {
    }
}
