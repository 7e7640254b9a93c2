package app.callback;

import app.fragment.callbacks.ResponseHandler;

/** Receives the settings editor for a change. */
public interface ResultCallback3 {
    void onResult3(ResponseHandler settings);
}
