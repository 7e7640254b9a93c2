// Stand-in for the ANT radio library's channel communicator (library not served here): the members the app uses.
package com.dsi.ant.channel.ipc.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client side of one acquired channel. v is the service's communicator interface (the app's own
 * proxy class sends the channel requests through it); the requests made here go straight to its
 * binder. o is the receiver the app installs for channel events, swapped under lock p.
 */
public final class AntChannelCommunicatorAidl implements Parcelable {
    static final String DESCRIPTOR = "com.dsi.ant.channel.ipc.aidl.IAntChannelCommunicatorAidl";
    // Code 1 carries the channel's ANT messages (sent by the app's proxy).
    static final int SEND_MESSAGE = 2;
    static final int RELEASE = 3;
    static final int SET_EVENT_HANDLER = 4;

    public final IInterface v;
    public final Object p = new Object();
    public Object o;
    /** The adapter event handler the app set with j. */
    public Object w;
    /** The flag the app's creator passes (false) selects nothing here. */
    public AntChannelCommunicatorAidl(IInterface communicator, boolean flag) {
        this.v = communicator;
    }

    /** Sends a control Message; the service's reply bundle is merged into reply. */
    public void i(Message message, Bundle reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedObject(message, 0);
            v.asBinder().transact(SEND_MESSAGE, data, result, 0);
            result.readException();
            Bundle bundle = result.readBundle(getClass().getClassLoader());
            if (bundle != null) {
                reply.putAll(bundle);
            }
        } finally {
            result.recycle();
            data.recycle();
        }
    }

    /** Gives the channel back to the service. */
    public void h() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            v.asBinder().transact(RELEASE, data, result, 0);
            result.readException();
        } finally {
            result.recycle();
            data.recycle();
        }
    }

    /** Sets the handler for adapter events; a handler that is a binder interface is also registered with the service. */
    public void j(Object eventHandler) throws RemoteException {
        w = eventHandler;
        if (eventHandler instanceof IInterface) {
            Parcel data = Parcel.obtain();
            Parcel result = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(((IInterface) eventHandler).asBinder());
                v.asBinder().transact(SET_EVENT_HANDLER, data, result, 0);
                result.readException();
            } finally {
                result.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Reads what writeToParcel wrote. A binder of this process gives its own communicator; for a
     * remote one the communicator is the bare binder (the app's creator 1 wraps it in its proxy).
     */
    public static final Parcelable.Creator<AntChannelCommunicatorAidl> CREATOR = new Parcelable.Creator<AntChannelCommunicatorAidl>() {
        @Override
        public AntChannelCommunicatorAidl createFromParcel(Parcel in) {
            in.readInt();
            IBinder binder = in.readStrongBinder();
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return new AntChannelCommunicatorAidl(local != null ? local : () -> binder, false);
        }

        @Override
        public AntChannelCommunicatorAidl[] newArray(int size) {
            return new AntChannelCommunicatorAidl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** A version int, then the communicator's binder, as the app's parcel creator reads it. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1);
        out.writeStrongBinder(v.asBinder());
    }
}
