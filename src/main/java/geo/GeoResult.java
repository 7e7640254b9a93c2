package geo;

/**
 * The result of a geodesic calculation: valid is 1 when distance (metres) could be worked out.
 */
public final class GeoResult {

    public final int valid;
    public final double distance;

    public GeoResult(int valid, double distance) {
        this.valid = valid;
        this.distance = distance;
    }
}
