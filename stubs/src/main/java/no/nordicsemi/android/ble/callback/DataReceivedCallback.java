// Stand-in for the Nordic BLE library's data callback (library not served here): the members the app uses.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

/** Gets a value read from, or notified by, a characteristic. */
public interface DataReceivedCallback {
    void onDataReceived(BluetoothDevice device, Data data);
}
