package karoo;

/**
 * A location fix from the Karoo: degrees, and the bearing when known.
 */
public class LocationEvent {

    public final double latitude;
    public final double longitude;
    public final Number bearing;

    public LocationEvent(double latitude, double longitude, Number bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "LocationEvent(lat=" + latitude + ", lng=" + longitude + ", orientation=" + bearing + ")";
    }
}
