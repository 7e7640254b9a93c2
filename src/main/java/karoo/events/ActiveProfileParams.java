package karoo.events;

/**
 * Asks for the ActiveProfileEvent stream; it takes no values.
 */
public final class ActiveProfileParams extends SerializablePayload {

    public static final ActiveProfileParams INSTANCE = new ActiveProfileParams();

    private ActiveProfileParams() {
    }
}
