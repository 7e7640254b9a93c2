// Stand-in for Play services maps (AAR not served here): how a marker looks; field names as the app uses them.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class MarkerOptions implements Parcelable {
    public LatLng o;
    public String p;
    public String q;
    /** The icon. */
    public BitmapDescriptor r;
    public float s = 0.5f;
    public float t = 1.0f;
    public boolean u;
    public boolean v = true;
    public boolean w;
    public float x;
    public float y = 0.5f;
    public float z;
    public float A = 1.0f;
    public float B;
    public int C;
    public View D;
    /** Marker kind; 1 is a detailed marker. */
    public int E;
    public String F;
    public float G;

    public MarkerOptions() {
    }

    /** The parcel reader's constructor; the argument is unused. */
    public MarkerOptions(int unused) {
    }

    public MarkerOptions position(LatLng position) {
        o = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        r = icon;
        return this;
    }

    /** Writes the plain values; icon and view do not cross a parcel. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(o, flags);
        out.writeString(p);
        out.writeString(q);
        out.writeFloatArray(new float[]{s, t, x, y, z, A, B, G});
        out.writeBooleanArray(new boolean[]{u, v, w});
        out.writeInt(C);
        out.writeInt(E);
        out.writeString(F);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
