package bledata;

import no.nordicsemi.android.ble.data.Data;

/** A value received from a BLE characteristic, as the manager's handler hands it on. */
public class BundleData extends Data {
    public BundleData(byte[] value) {
        super(value);
    }
}
