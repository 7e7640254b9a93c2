package ble;

/**
 * Bluetooth log helpers.
 */
public final class BleUtils {


    private BleUtils() {
    }

    /** The name of a GATT characteristic write type. */
    public static String writeTypeToString(int writeType) {
        switch (writeType) {
            case 1:
                return "WRITE_TYPE_NO_RESPONSE";
            case 2:
                return "WRITE_TYPE_DEFAULT";
            case 4:
                return "WRITE_TYPE_SIGNED";
            default:
                return "UNKNOWN: " + writeType;
        }
    }
}
