/*
 * Delivers a finished request's status code, error and body to the NetworkCallback held as its
 * owner's first argument.
 */
package app.analytics;

import app.task.MultiTaskRunnable;

/** Kind 0: hands a finished request's result to the request's NetworkCallback. */
public final class NmeaListenerLegacy implements Runnable {
    public final int kind;
    public MultiTaskRunnable owner;
    public int code;
    public Throwable error;
    public byte[] body;

    public NmeaListenerLegacy(int kind) {
        this.kind = kind;
    }

    /**
     * The owner's firstArg must be a NetworkCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void run() {
        ((NetworkCallback) this.owner.firstArg).onResponse(this.code, this.error, this.body);
    }
}
