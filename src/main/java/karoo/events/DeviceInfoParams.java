package karoo.events;

/**
 * Asks for the DeviceInfoEvent stream; it takes no values.
 */
public final class DeviceInfoParams extends SerializablePayload {

    public static final DeviceInfoParams INSTANCE = new DeviceInfoParams();

    private DeviceInfoParams() {
    }
}
