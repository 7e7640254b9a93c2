package geo;

import android.location.Location;

/**
 * Distances on the WGS84 ellipsoid.
 */
public final class GeoCalculator {

    public static final GeoCalculator INSTANCE = new GeoCalculator();

    private GeoCalculator() {
    }

    /** The geodesic distance between two points given in degrees. */
    public GeoResult compute(double lat1, double lon1, double lat2, double lon2) {
        if (Double.isNaN(lat1) || Double.isNaN(lon1) || Double.isNaN(lat2) || Double.isNaN(lon2)) {
            return new GeoResult(0, Double.NaN);
        }
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return new GeoResult(1, results[0]);
    }
}
