/*
 * Sends one message per binder call. The interface token, a presence flag and the parcelled
 * message go out. A remote exception in the reply is rethrown, then a second presence flag decides
 * whether the caller's bundle is filled.
 */
package antipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * The client side of the ANT channel communicator: each message goes over the binder and the
 * service's reply fills the caller's bundle.
 */
public class CommunicatorProxy {

    public static final String DESCRIPTOR = "com.dsi.ant.channel.ipc.aidl.IAntChannelCommunicatorAidl";
    public static final int TRANSACTION_SEND_MESSAGE = IBinder.FIRST_CALL_TRANSACTION;

    public final IBinder remote;

    public CommunicatorProxy(IBinder remote) {
        this.remote = remote;
    }

    public void sendMessage(AntMessageParcel message, Bundle reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel answer = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The leading 1 or 0 tells the service whether a message parcel follows, so a null
            // message still makes the call.
            if (message != null) {
                data.writeInt(1);
                message.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(TRANSACTION_SEND_MESSAGE, data, answer, 0);
            // Rethrows an exception the service wrote before any reply data is read.
            answer.readException();
            if (answer.readInt() != 0 && reply != null) {
                reply.readFromParcel(answer);
            }
        } finally {
            // Parcels come from a shared pool, so both are recycled even when transact or a read
            // throws.
            answer.recycle();
            data.recycle();
        }
    }
}
