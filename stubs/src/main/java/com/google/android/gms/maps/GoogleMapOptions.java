// Stand-in for Play services maps (AAR not served here): map creation options; field names as the app's parcel reader sets them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptions {
    public Boolean o;
    public Boolean p;
    /** Map type; -1 when unset. */
    public int q = -1;
    public CameraPosition r;
    public Boolean s;
    public Boolean t;
    public Boolean u;
    public Boolean v;
    public Boolean w;
    public Boolean x;
    public Boolean y;
    public Boolean z;
    public Boolean A;
    /** Minimum and maximum zoom. */
    public Float B;
    public Float C;
    /** Camera target bounds. */
    public LatLngBounds D;
    public Boolean E;
    /** Background color. */
    public Integer F;
    /** Map id. */
    public String G;
    /** Color scheme. */
    public int H;

    /** The parcel reader's constructor; the argument is unused. */
    public GoogleMapOptions(int unused) {
    }
}
