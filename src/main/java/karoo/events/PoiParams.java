package karoo.events;

/**
 * Asks for the PoiEvent stream; it takes no values.
 */
public final class PoiParams extends SerializablePayload {

    public static final PoiParams INSTANCE = new PoiParams();

    private PoiParams() {
    }
}
