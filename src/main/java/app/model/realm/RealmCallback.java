package app.model.realm;

import app.fragment.callbacks.ResponseHandler;

/** Fills a settings editor with this object's values. */
public interface RealmCallback extends ResultCallback {
    void fill(ResponseHandler responseHandler);

    @Override
    default void onResult(ResponseHandler responseHandler) {
        fill(responseHandler);
    }
}
