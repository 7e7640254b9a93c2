// Stand-in for the Nordic BLE library's notification callback (library not served here): the members the app calls.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/** Where one characteristic's notifications and indications go. */
public class ValueChangedCallback {
    DataReceivedCallback callback;

    public ValueChangedCallback with(DataReceivedCallback callback) {
        this.callback = callback;
        return this;
    }

    void deliver(BluetoothDevice device, byte[] value) {
        DataReceivedCallback target = callback;
        if (target != null) {
            target.onDataReceived(device, new Data(value));
        }
    }
}
