package karoo.events;

/**
 * The location event, as its LocationParams ask for it.
 */
public class LocationEvent extends karoo.LocationEvent {

    public LocationEvent(double latitude, double longitude, Number bearing) {
        super(latitude, longitude, bearing);
    }
}
