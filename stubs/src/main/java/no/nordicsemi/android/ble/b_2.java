// Stand-in for the Nordic BLE library's manager core (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * Manages the link to one device through Android's BluetoothGatt. b runs the request queue and
 * receives the GATT callbacks; c decides, once services are discovered, whether the device is
 * supported and queues its initialization.
 */
public abstract class b_2 {
    public final GattHandler b;
    public BleManagerGattCallback c;
    ConnectionObserver observer;

    public b_2(Context context, Handler handler) {
        this.b = new GattHandler(this, context, handler != null ? handler : new Handler(Looper.getMainLooper()));
    }

    /** The connection's GATT callback; asked once per connection, after service discovery. */
    public BleManagerGattCallback getGattCallback() {
        return c;
    }

    public void setConnectionObserver(ConnectionObserver observer) {
        this.observer = observer;
    }

    /** A request that drops the link; queue it with f(). */
    public o_2 a() {
        o_2 request = new o_2();
        request.g(b);
        return request;
    }

    /** Where notifications of this characteristic (of the current connection) go from now on. */
    public ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
        return b.valueCallback(characteristic);
    }

    /** Runs when the link is lost; by default tells the connection's GATT callback. */
    public void b() {
        BleManagerGattCallback callback = b.callback;
        if (callback != null) {
            callback.onDeviceDisconnected();
        }
    }

    /** Closes the BluetoothGatt and drops every queued request, without callbacks. */
    public void close() {
        b.P();
    }

    /** Per-connection hooks of a manager. */
    public abstract static class BleManagerGattCallback {
        /** True when gatt offers what the manager needs; requests it queues run before ready. */
        public abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        /** Queues the device's initialization; the requests queued here run before it is ready. */
        public void initialize() {
        }

        /** The initialization has run: the device is ready. */
        public void onDeviceReady() {
        }

        /** The link of this connection is gone. */
        public void onDeviceDisconnected() {
        }
    }
}
