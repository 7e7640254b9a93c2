package karoo.events;

/**
 * Asks for the LapEvent stream; it takes no values.
 */
public final class LapParams extends SerializablePayload {

    public static final LapParams INSTANCE = new LapParams();

    private LapParams() {
    }
}
