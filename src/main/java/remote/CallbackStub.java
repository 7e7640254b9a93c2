package remote;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a binder into a Callback: the local object when it lives in this process, else a proxy.
 */
public final class CallbackStub {

    public static final String DESCRIPTOR = "remote.Callback";

    /** The proxy used for a callback in another process. */
    static final class Proxy implements Callback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }

    private CallbackStub() {
    }

    public static Callback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof Callback) {
            return (Callback) local;
        }
        return new Proxy(binder);
    }
}
