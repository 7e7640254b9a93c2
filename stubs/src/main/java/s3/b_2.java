// Stand-in for the maps utility's managed marker under its shrunk name: its tag and icon.
package s3;

import com.google.android.gms.maps.model.Marker;

public final class b_2 {
    public final Marker marker;
    public Object tag;
    /** The icon last set (a BitmapDescriptor). */
    public Object icon;

    public b_2(Marker marker, Object tag) {
        this.marker = marker;
        this.tag = tag;
    }

    /** getTag. */
    public Object a() {
        return tag;
    }

    /** setIcon. */
    public void b(Object icon) {
        this.icon = icon;
    }
}
