/*
 * An AtomicBoolean starting false that also carries a fixed Android Handler for whoever holds the
 * flag.
 */
package app.sensors2;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HandlerFlag extends AtomicBoolean {
    public final Handler handler;

    public HandlerFlag(Handler handler) {
        super(false);
        this.handler = handler;
    }
}
