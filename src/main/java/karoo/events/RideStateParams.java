package karoo.events;

/**
 * Asks for the RideStateEvent stream; it takes no values.
 */
public final class RideStateParams extends SerializablePayload {

    public static final RideStateParams INSTANCE = new RideStateParams();

    private RideStateParams() {
    }
}
