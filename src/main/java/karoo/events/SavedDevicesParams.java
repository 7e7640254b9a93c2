package karoo.events;

/**
 * Asks for the SavedDevicesEvent stream; it takes no values.
 */
public final class SavedDevicesParams extends SerializablePayload {

    public static final SavedDevicesParams INSTANCE = new SavedDevicesParams();

    private SavedDevicesParams() {
    }
}
