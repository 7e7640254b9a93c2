// Stand-in for the ANT+ plugin library's saved-device record (library not served here): the members the app uses.
package com.dsi.ant.plugins.internal.pluginsipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device the plugin service remembers. The app's parcel creator reads it back: the version int
 * o, then p to t in order with readValue.
 */
public final class AntPluginDeviceDbProvider$DeviceDbDeviceInfo implements Parcelable {
    /** Parcel layout version. */
    public int o;
    // The record's fields, in parcel order.
    public Long p;
    public Long q;
    public Integer r;
    public String s;
    public Boolean t;

    public AntPluginDeviceDbProvider$DeviceDbDeviceInfo(int version) {
        this.o = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(o);
        out.writeValue(p);
        out.writeValue(q);
        out.writeValue(r);
        out.writeValue(s);
        out.writeValue(t);
    }
}
