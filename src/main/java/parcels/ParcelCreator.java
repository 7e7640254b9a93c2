/*
 * Rebuilds AntChannel objects for Android's Parcelable machinery: createFromParcel has the
 * communicator's own creator read the parcel, then wraps the result in a new AntChannel.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.ipc.aidl.AntChannelCommunicatorAidl;

/**
 * Rebuilds an AntChannel from a parcel: its communicator is all it writes.
 */
public final class ParcelCreator implements Parcelable.Creator<AntChannel> {

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public AntChannel createFromParcel(Parcel in) {
        return new AntChannel(AntChannelCommunicatorAidl.CREATOR.createFromParcel(in));
    }

    @Override
    public AntChannel[] newArray(int size) {
        // Each slot starts as null, as Java sets for new object arrays.
        return new AntChannel[size];
    }
}
