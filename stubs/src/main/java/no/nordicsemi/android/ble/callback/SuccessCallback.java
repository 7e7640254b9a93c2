// Stand-in for the Nordic BLE library's success callback (library not served here): the members the app uses.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

/** Told when a request has completed. */
public interface SuccessCallback {
    void onRequestCompleted(BluetoothDevice device);
}
