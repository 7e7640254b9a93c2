/*
 * Single-method listener with the same shape as ResultCallback, receiving a ResponseHandler.
 */
package app.model.realm;

import app.fragment.callbacks.ResponseHandler;

public interface ResultListener {
    void onResult(ResponseHandler responseHandlerCallback);
}
