// Stand-in for Play services maps (AAR not served here): how a polyline ends.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cap implements Parcelable {
    public static final Parcelable.Creator<Cap> CREATOR = new Parcelable.Creator<Cap>() {
        @Override
        public Cap createFromParcel(Parcel in) {
            int type = in.readInt();
            return new Cap(type, null, in.readInt() == 0 ? null : in.readFloat());
        }

        @Override
        public Cap[] newArray(int size) {
            return new Cap[size];
        }
    };

    /** 0 butt, 1 square, 2 round, 3 custom bitmap. */
    public final int type;
    /** The custom cap's image descriptor, if any. */
    public final BitmapDescriptor bitmapDescriptor;
    public final Float bitmapRefWidth;

    public Cap(int type, BitmapDescriptor bitmapDescriptor, Float bitmapRefWidth) {
        this.type = type;
        this.bitmapDescriptor = bitmapDescriptor;
        this.bitmapRefWidth = bitmapRefWidth;
    }

    /** The image does not cross a parcel. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(bitmapRefWidth == null ? 0 : 1);
        if (bitmapRefWidth != null) {
            out.writeFloat(bitmapRefWidth);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
