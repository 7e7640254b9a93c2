/*
 * Reads two values across an IBinder. getCallback reads a strong binder and wraps it with
 * CallbackStub.asInterface, and getCode reads an int. Each uses its own code, 1 or 2.
 */
package remote.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.F_2;

import remote.Callback;
import remote.CallbackStub;

public final class RemoteProxy extends F_2 implements ProxyInterface {
    @Override
    public final Callback getCallback() throws RemoteException {
        Parcel parcel = d(z(), 1);
        Callback callback = CallbackStub.asInterface(parcel.readStrongBinder());
        // The value must be read before recycle, which returns the parcel to the pool.
        parcel.recycle();
        return callback;
    }

    @Override
    public final int getCode() throws RemoteException {
        Parcel parcel = d(z(), 2);
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    public RemoteProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
