package callbacks;

import app.fragment.callbacks.ResponseHandler;

/**
 * Receives a result in one of two forms: a settings handler to fill, or a plain value.
 * Implementers override the form they handle; the other does nothing for them.
 */
public interface ResultCallback extends app.model.realm.ResultCallback {

    default void onResult3(ResponseHandler settings) {
    }

    /** The settings form, as the settings store hands it over. */
    @Override
    default void onResult(ResponseHandler settings) {
        onResult3(settings);
    }

    default void onResultReceived(Object result) {
    }
}
