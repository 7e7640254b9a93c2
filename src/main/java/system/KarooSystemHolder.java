package system;

import device.DeviceInfo;

/**
 * The logger the Karoo system callbacks report through.
 */
public final class KarooSystemHolder {

    public static final DeviceInfo instance = new DeviceInfo(0);

    private KarooSystemHolder() {
    }
}
