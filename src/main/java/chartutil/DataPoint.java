package chartutil;

/** A chart point in value space (x, y as doubles), like MPAndroidChart's MPPointD. */
public final class DataPoint {
    public double x;
    public double y;

    private DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Returns a new point holding the given coordinates. */
    public static DataPoint of(double x, double y) {
        return new DataPoint(x, y);
    }
}
