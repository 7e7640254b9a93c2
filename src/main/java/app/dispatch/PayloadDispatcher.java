package app.dispatch;

import app.sensors2.EncodedDevice;

import com.velvono.xertebc.MainService;

/** Reads the ANT+ common data pages that sensors send between their own data pages. */
public final class PayloadDispatcher {
    /**
     * Page 82 (battery status) passes the battery's state to the service: bits 4-6 of byte 7 hold
     * 1 (new) to 5 (critical), the same scale as the battery zones, and its voltage in millivolts
     * (whole volts in bits 0-3 of byte 7, 1/256 V in byte 6). Other pages are left to the caller.
     */
    public static void dispatch(MainService service, EncodedDevice device, byte[] payload) {
        if (service == null || payload.length < 8 || (payload[0] & 0xff) != 82) {
            return;
        }
        int status = (payload[7] >> 4) & 7;
        int millivolts = (payload[7] & 0x0f) * 1000 + (payload[6] & 0xff) * 1000 / 256;
        service.updateDeviceState(status, millivolts, device);
    }
}
