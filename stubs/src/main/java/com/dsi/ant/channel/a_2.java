// Stand-in for the ANT radio library's channel provider client (library not served here): the members the app uses.
package com.dsi.ant.channel;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dsi.ant.channel.ipc.aidl.AntChannelCommunicatorAidl;

/**
 * The channel provider behind the binder the radio service returns. The reply to a channel
 * request is a flag, then either the acquired channel's communicator or the reason none was free.
 */
public final class a_2 implements AntChannelProvider {
    static final String DESCRIPTOR = "com.dsi.ant.channel.ipc.aidl.IAntChannelProviderAidl";
    static final int ACQUIRE_CHANNEL = 1;

    final IBinder remote;

    public a_2(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public AntChannel a(Context context, Capabilities capabilities) throws RemoteException, ChannelNotAvailableException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(context != null ? context.getPackageName() : null);
            data.writeInt(capabilities != null ? 1 : 0);
            if (capabilities != null) {
                capabilities.writeTo(data);
            }
            remote.transact(ACQUIRE_CHANNEL, data, reply, 0);
            reply.readException();
            if (reply.readInt() == 0) {
                throw new ChannelNotAvailableException(reply);
            }
            return new AntChannel(AntChannelCommunicatorAidl.CREATOR.createFromParcel(reply));
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
