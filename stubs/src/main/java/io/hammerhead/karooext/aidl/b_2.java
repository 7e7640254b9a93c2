// Stand-in for the Karoo extension library's event handler binder (library not served here): the members the app overrides.
package io.hammerhead.karooext.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Receives one registration's events from the Karoo system: values, an error, or the end. */
public abstract class b_2 extends Binder implements IInterface {
    public static final String DESCRIPTOR = "io.hammerhead.karooext.aidl.IHandler";
    static final int ON_NEXT = IBinder.FIRST_CALL_TRANSACTION;
    static final int ON_ERROR = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int ON_COMPLETE = IBinder.FIRST_CALL_TRANSACTION + 2;

    public b_2() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void onNext(Bundle bundle);

    public abstract void onError(String message);

    public abstract void onComplete();

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case ON_NEXT:
                data.enforceInterface(DESCRIPTOR);
                onNext(data.readBundle(getClass().getClassLoader()));
                return true;
            case ON_ERROR:
                data.enforceInterface(DESCRIPTOR);
                onError(data.readString());
                return true;
            case ON_COMPLETE:
                data.enforceInterface(DESCRIPTOR);
                onComplete();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
