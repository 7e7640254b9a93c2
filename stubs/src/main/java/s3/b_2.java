// Stand-in for the maps utility's managed marker under its shrunk name: the app's MapMarker, with its tag and icon.
package s3;

import app.binder.MarkerDelegate;

public final class b_2 extends app.markers.MapMarker {
    public Object tag;
    /** The icon last set (a BitmapDescriptor). */
    public Object icon;

    public b_2(MarkerDelegate delegate) {
        super(delegate);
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
