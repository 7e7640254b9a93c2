// Stand-in for Play services maps (AAR not served here): a stroke's width, colors and stamp.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StrokeStyle implements Parcelable {
    public static final Parcelable.Creator<StrokeStyle> CREATOR = new Parcelable.Creator<StrokeStyle>() {
        @Override
        public StrokeStyle createFromParcel(Parcel in) {
            return new StrokeStyle(in.readFloat(), in.readInt(), in.readInt(), in.readInt() != 0,
                    in.readInt() == 0 ? null : StampStyle.CREATOR.createFromParcel(in));
        }

        @Override
        public StrokeStyle[] newArray(int size) {
            return new StrokeStyle[size];
        }
    };

    public final float width;
    public final int fromColor;
    public final int toColor;
    public final boolean isVisible;
    public final StampStyle stamp;

    public StrokeStyle(float width, int fromColor, int toColor, boolean isVisible, StampStyle stamp) {
        this.width = width;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.isVisible = isVisible;
        this.stamp = stamp;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the fields one after another with no field headers, unlike the Play services
        // class, which uses the safe-parcel format, so the two parcels do not match.
        out.writeFloat(width);
        out.writeInt(fromColor);
        out.writeInt(toColor);
        out.writeInt(isVisible ? 1 : 0);
        out.writeInt(stamp == null ? 0 : 1);
        if (stamp != null) {
            stamp.writeToParcel(out, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
