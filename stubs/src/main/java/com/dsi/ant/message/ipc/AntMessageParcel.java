// Stand-in for the ANT radio library's message parcel (library not served here): the members the app uses.
package com.dsi.ant.message.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ANT message as it crosses to and from the radio service: its message id and content bytes.
 * The app's parcel creator reads it back (a version int, the length, the id, then the bytes).
 */
public final class AntMessageParcel implements Parcelable {
    /** Message id. */
    public int o;
    /** Message content, without id and length. */
    public byte[] p;

    /** A message the app builds to send: requests expose their type (message id) and content. */
    public interface Content {
        int getMessageType();

        byte[] getMessageContent();
    }

    public AntMessageParcel() {
        this.p = new byte[0];
    }

    public AntMessageParcel(Content message) {
        this.o = message.getMessageType();
        this.p = message.getMessageContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1);
        out.writeInt(p.length);
        out.writeInt(o);
        out.writeByteArray(p);
    }
}
