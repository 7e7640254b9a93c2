// Stand-in for the ANT radio library's channel capabilities (library not served here): the members the app uses.
package com.dsi.ant.channel;

import android.os.Parcel;

/** What a requested channel must support; written into the channel request. */
public final class Capabilities {
    /** Set when the channel must report RSSI. */
    public boolean p;

    void writeTo(Parcel out) {
        out.writeInt(p ? 1 : 0);
    }
}
