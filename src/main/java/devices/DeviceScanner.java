package devices;

/** The one checker of the activity list items' upload status. */
public final class DeviceScanner {
    private static DeviceScanner instance;

    public static synchronized DeviceScanner getInstance() {
        if (instance == null) {
            instance = new DeviceScanner();
        }
        return instance;
    }
}
