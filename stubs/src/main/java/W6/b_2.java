// Stand-in for GeographicLib's Geodesic constants under their shrunk name: the WGS84 ellipsoid, handed on to GeographicLib.
package W6;

import net.sf.geographiclib.Geodesic;

public final class b_2 {
    public static final Geodesic p = Geodesic.WGS84;

    private b_2() {
    }
}
