// Stand-in for the Nordic BLE library's read request (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;

/** Reads a characteristic; the value goes to the callback given with with(). */
public class ReadRequest extends y_2 {
    DataReceivedCallback callback;

    ReadRequest(BluetoothGattCharacteristic characteristic) {
        super(READ, characteristic);
    }

    public ReadRequest with(DataReceivedCallback callback) {
        this.callback = callback;
        return this;
    }
}
