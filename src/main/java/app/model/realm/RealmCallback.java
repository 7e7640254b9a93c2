package app.model.realm;

import app.fragment.callbacks.ResponseHandler;

/** Fills a settings editor with this object's values. */
public interface RealmCallback {
    void fill(ResponseHandler responseHandler);
}
