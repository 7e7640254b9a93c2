package platform;

/**
 * Whether the ANT radio can be used on this device.
 */
public final class AntSupport {

    private AntSupport() {
    }

    public static boolean isAvailable() {
        return ant.AntSupport.isSupported();
    }
}
