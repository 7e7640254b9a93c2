package app.events;

/** The process-wide registry of devices found on the cable adapter, made on first use. */
public final class DeviceRegistry {
    private static DeviceRegistry instance;

    public static synchronized DeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceRegistry();
        }
        return instance;
    }
}
