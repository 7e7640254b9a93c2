// Stand-in for Play services maps (AAR not served here): a tile overlay's provider and look; field names as the app uses them.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TileOverlayOptions implements Parcelable {
    /** The tile provider (the app's own provider type). */
    public o3.TileProviderDelegate o;
    /** Visible. */
    public boolean p = true;
    /** Z index. */
    public float q;
    /** Fade in. */
    public boolean r = true;
    /** Transparency, 0 opaque to 1 clear. */
    public float s;

    /** The provider does not cross a parcel. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(p ? 1 : 0);
        out.writeFloat(q);
        out.writeInt(r ? 1 : 0);
        out.writeFloat(s);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
