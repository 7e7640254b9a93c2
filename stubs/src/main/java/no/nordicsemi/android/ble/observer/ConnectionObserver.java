// Stand-in for the Nordic BLE library's connection observer (library not served here): the members the app implements.
package no.nordicsemi.android.ble.observer;

import android.bluetooth.BluetoothDevice;

/** Follows one manager's link: connecting, connected, ready (initialized), disconnected. */
public interface ConnectionObserver {
    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceFailedToConnect(BluetoothDevice device, int reason);

    void onDeviceReady(BluetoothDevice device);

    void onDeviceDisconnecting(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device, int reason);
}
