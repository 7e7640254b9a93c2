package karoo.events;

/**
 * Asks for the UserProfileEvent stream; it takes no values.
 */
public final class UserProfileParams extends SerializablePayload {

    public static final UserProfileParams INSTANCE = new UserProfileParams();

    private UserProfileParams() {
    }
}
