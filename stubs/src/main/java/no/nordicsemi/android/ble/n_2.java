// Stand-in for the Nordic BLE library's connect request (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

/** Connects to the device; completes once the device is initialized (ready). */
public class n_2 extends u_2 {
    public final BluetoothDevice device;
    /** Retries after a failed attempt. */
    public int n;
    /** Delay before each retry, ms. */
    public int o;
    boolean autoConnect;
    /** Connection attempts made so far. */
    int attempts;

    public n_2(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    boolean start(GattHandler handler) {
        return handler.connect(this);
    }
}
