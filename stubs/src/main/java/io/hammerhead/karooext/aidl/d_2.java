// Stand-in for the Karoo extension library's system service client (library not served here): the members the app calls.
package io.hammerhead.karooext.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends consumer registrations to the Karoo system service behind remote. */
public class d_2 implements f_2 {
    static final int ADD_CONSUMER = IBinder.FIRST_CALL_TRANSACTION;
    static final int REMOVE_CONSUMER = IBinder.FIRST_CALL_TRANSACTION + 1;

    final IBinder remote;

    public d_2(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Registers handler for the events the params bundle describes, under id. A failed call
     * throws IllegalStateException, as the app's callers catch no RemoteException.
     */
    public void c(String id, Bundle params, b_2 handler) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            data.writeBundle(params);
            data.writeStrongBinder(handler != null ? handler.asBinder() : null);
            remote.transact(ADD_CONSUMER, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Drops the registration made under id. */
    public void d(String id) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            remote.transact(REMOVE_CONSUMER, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
