// Stand-in for the Nordic BLE library's manager (library not served here): the members the app calls.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;

/** The manager with its request builders; every request it builds is queued with enqueue(). */
public abstract class BleManager extends b_2 {
    public BleManager(Context context, Handler handler) {
        super(context, handler);
    }

    public ConnectRequest connect(BluetoothDevice device) {
        ConnectRequest request = new ConnectRequest(device);
        request.g(b);
        return request;
    }

    /** Queues a disconnect at once. */
    public void disconnect() {
        a().f();
    }

    public y_2 writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
        y_2 request = new y_2(descriptor, data, data != null ? data.length : 0);
        request.g(b);
        return request;
    }

    public y_2 enableNotifications(BluetoothGattCharacteristic characteristic) {
        y_2 request = new y_2(y_2.ENABLE_NOTIFICATIONS, characteristic);
        request.g(b);
        return request;
    }

    public y_2 writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        y_2 request = new y_2(characteristic, data, data != null ? data.length : 0, characteristic.getWriteType());
        request.g(b);
        return request;
    }

    public ReadRequest readCharacteristic(BluetoothGattCharacteristic characteristic) {
        ReadRequest request = new ReadRequest(characteristic);
        request.g(b);
        return request;
    }
}
