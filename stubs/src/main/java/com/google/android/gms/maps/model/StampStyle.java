// Stand-in for Play services maps (AAR not served here): a stamp drawn along a stroke, held as its image binder.
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class StampStyle implements Parcelable {
    public static final Parcelable.Creator<StampStyle> CREATOR = new Parcelable.Creator<StampStyle>() {
        @Override
        public StampStyle createFromParcel(Parcel in) {
            return new StampStyle(in.readStrongBinder());
        }

        @Override
        public StampStyle[] newArray(int size) {
            return new StampStyle[size];
        }
    };

    public final IBinder image;

    public StampStyle(IBinder image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
