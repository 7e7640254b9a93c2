// Stand-in for Play services maps (AAR not served here): one dash, dot or gap of a stroke pattern.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PatternItem implements Parcelable {
    public static final Parcelable.Creator<PatternItem> CREATOR = new Parcelable.Creator<PatternItem>() {
        @Override
        public PatternItem createFromParcel(Parcel in) {
            int type = in.readInt();
            return new PatternItem(type, in.readInt() == 0 ? null : in.readFloat());
        }

        @Override
        public PatternItem[] newArray(int size) {
            return new PatternItem[size];
        }
    };

    /** 0 dash, 1 dot, 2 gap. */
    public final int type;
    /** Length in pixels; null for a dot. */
    public final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(length == null ? 0 : 1);
        if (length != null) {
            out.writeFloat(length);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
