/*
 * Single-method callback that is handed a ResponseHandler through onResult.
 */
package app.model.realm;

import app.fragment.callbacks.ResponseHandler;

public interface ResultCallback {
    void onResult(ResponseHandler responseHandlerCallback);
}
