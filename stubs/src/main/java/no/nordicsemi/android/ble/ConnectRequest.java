// Stand-in for the Nordic BLE library's connect request (library not served here): the members the app calls.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.SuccessCallback;

/** The connect request with its builder methods. */
public class ConnectRequest extends n_2 {
    ConnectRequest(BluetoothDevice device) {
        super(device);
    }

    public ConnectRequest useAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    /** Up to count more attempts, delay ms apart, when connecting fails. */
    public ConnectRequest retry(int count, int delay) {
        this.n = count;
        this.o = delay;
        return this;
    }

    public ConnectRequest done_2(SuccessCallback callback) {
        this.f = callback;
        return this;
    }
}
