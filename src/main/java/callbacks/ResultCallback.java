package callbacks;

import app.fragment.callbacks.ResponseHandler;

/**
 * Receives a result in one of two forms: a settings handler to fill, or a plain value.
 * Implementers override the form they handle; the other does nothing for them.
 */
public interface ResultCallback {

    default void onResult3(ResponseHandler settings) {
    }

    default void onResultReceived(Object result) {
    }
}
