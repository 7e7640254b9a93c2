package karoo.events;

/**
 * Asks for the BikesEvent stream; it takes no values.
 */
public final class BikesParams extends SerializablePayload {

    public static final BikesParams INSTANCE = new BikesParams();

    private BikesParams() {
    }
}
