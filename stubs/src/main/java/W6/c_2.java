// Stand-in for GeographicLib's GeodesicLine under its shrunk name: a GeographicLib GeodesicLine with the shrunk call the app makes.
package W6;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicLine;

public final class c_2 extends GeodesicLine {
    public c_2(Geodesic geodesic, double lat1, double lon1, double azimuth) {
        super(geodesic, lat1, lon1, azimuth);
    }

    /** Position: the point s12 metres (or degrees of arc with arcMode) along the line, with the values outMask asks for. */
    public S1.a_2 b(int outMask, boolean arcMode, double s12) {
        return new S1.a_2(Position(arcMode, s12, outMask));
    }
}
