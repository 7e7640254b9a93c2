/*
 * A ResultCallback whose error and result handlers both do nothing, so every outcome is dropped.
 */
package app.session2;

import app.callback.CallbackResult;
import app.callback.ResultCallback;

public final class SilentCallback implements ResultCallback {
    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onResult(CallbackResult result) {
    }
}
