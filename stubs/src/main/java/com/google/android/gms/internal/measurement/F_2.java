// Stand-in for the measurement SDK's binder proxy base (obfuscated name kept; AAR not served here): parcels and transacts for a remote interface.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class F_2 implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    /** Which merged proxy this is; subclasses switch on it. */
    public final int kind;

    public F_2(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A request parcel that starts with the interface token. */
    public Parcel z() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data under code and returns the reply, whose exception header has been read; data is recycled. */
    public Parcel g(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** The same call as g. */
    public Parcel d(Parcel data, int code) throws RemoteException {
        return g(data, code);
    }

    /** The same call as g. */
    public Parcel A(Parcel data, int code) throws RemoteException {
        return g(data, code);
    }

    /** The same parcel as z. */
    public Parcel c() {
        return z();
    }

    /** Sends data under code for no result; both parcels are recycled. */
    public void C(Parcel data, int code) throws RemoteException {
        g(data, code).recycle();
    }
}
