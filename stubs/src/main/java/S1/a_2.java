// Stand-in for GeographicLib's GeodesicData under its shrunk name: the start and end points the app reads.
package S1;

import net.sf.geographiclib.GeodesicData;

public final class a_2 {
    public final GeodesicData data;
    /** Start latitude and longitude, end latitude and longitude (degrees). */
    public final double a;
    public final double b;
    public final double c;
    public final double d;

    public a_2(GeodesicData data) {
        this.data = data;
        this.a = data.lat1;
        this.b = data.lon1;
        this.c = data.lat2;
        this.d = data.lon2;
    }
}
