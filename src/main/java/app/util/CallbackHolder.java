package app.util;

import app.wrapper.ObjectHandle;

/** A camera update for a map: the remote object that describes it. */
public final class CallbackHolder {
    public final ObjectHandle callback;

    public CallbackHolder(ObjectHandle callback) {
        this.callback = callback;
    }
}
