package karoo.events;

/**
 * Asks for the MapZoomEvent stream; it takes no values.
 */
public final class MapZoomParams extends SerializablePayload {

    public static final MapZoomParams INSTANCE = new MapZoomParams();

    private MapZoomParams() {
    }
}
