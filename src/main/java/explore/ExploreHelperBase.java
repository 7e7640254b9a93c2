package explore;

import app.sensors2.DeviceRecord;

/**
 * The ANT channel event receiver and device-name helpers, under the name some callers import.
 */
public abstract class ExploreHelperBase extends app.explore.ExploreHelperBase {

    /** The settings key a device's custom name is kept under. */
    public static String getDeviceKey(DeviceRecord device) {
        return toBase64(device);
    }
}
