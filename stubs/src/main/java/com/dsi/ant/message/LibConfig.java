// Stand-in for the ANT radio library's channel library settings (library not served here): the members the app uses.
package com.dsi.ant.message;

import android.os.Parcel;
import android.os.Parcelable;

/** Settings a channel applies to the messages it reports; sent to the service in a Message. */
public final class LibConfig implements Parcelable {
    /** Set when received messages should carry the sender's channel id. */
    public boolean o;

    public static final Parcelable.Creator<LibConfig> CREATOR = new Parcelable.Creator<LibConfig>() {
        @Override
        public LibConfig createFromParcel(Parcel in) {
            LibConfig config = new LibConfig();
            config.o = in.readInt() != 0;
            return config;
        }

        @Override
        public LibConfig[] newArray(int size) {
            return new LibConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(o ? 1 : 0);
    }
}
