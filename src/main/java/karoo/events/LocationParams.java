package karoo.events;

/**
 * Asks for the LocationEvent stream; it takes no values.
 */
public final class LocationParams extends SerializablePayload {

    public static final LocationParams INSTANCE = new LocationParams();

    private LocationParams() {
    }
}
