package wrappers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Carries a plain object across a binder call inside this process; the receiving side gets this
 * same Binder back and reads value.
 */
public final class BinderWrapper extends Binder implements IInterface {
    public final Object value;

    public BinderWrapper(Object value) {
        this.value = value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The object carried by binder, or null when it is no local wrapper. */
    public static Object unwrap(IBinder binder) {
        return binder instanceof BinderWrapper ? ((BinderWrapper) binder).value : null;
    }
}
