package karoo.events;

/**
 * Asks for the NavigationEvent stream; it takes no values.
 */
public final class NavigationParams extends SerializablePayload {

    public static final NavigationParams INSTANCE = new NavigationParams();

    private NavigationParams() {
    }
}
