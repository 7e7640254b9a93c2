package j3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Both ends of a Callback. Within one process the handle is a Wrapper around the object itself;
 * a handle from another process is a Proxy that only carries the binder.
 */
public abstract class CallbackStub extends Binder implements Callback {
    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public CallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The handle for a binder; null for none. */
    public static Callback asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof Callback) return (Callback) local;
        return new Proxy(binder);
    }

    /** The object behind a local handle; a remote one cannot be unwrapped. */
    public static Object unwrap(Callback callback) {
        if (callback instanceof Wrapper) return ((Wrapper) callback).wrapped;
        throw new IllegalArgumentException("Cannot unwrap a handle from another process");
    }

    /** A handle on an object of this process. */
    public static final class Wrapper extends CallbackStub {
        public final Object wrapped;

        public Wrapper(Object wrapped) {
            this.wrapped = wrapped;
        }
    }

    /** A handle from another process. */
    public static final class Proxy implements Callback {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
