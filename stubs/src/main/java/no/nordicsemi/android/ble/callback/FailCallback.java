// Stand-in for the Nordic BLE library's failure callback (library not served here): run for a request's failure callback field.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

/** Told when a request has failed, with the GATT status or a negative reason of the stand-in. */
public interface FailCallback {
    void onRequestFailed(BluetoothDevice device, int status);
}
