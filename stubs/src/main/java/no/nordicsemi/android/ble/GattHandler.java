// Stand-in for the Nordic BLE library's request queue and GATT callback (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * Runs one manager's requests in order on its BluetoothGatt and turns the GATT callbacks into
 * request outcomes, observer calls and data callbacks, all on the manager's handler. A connect
 * request stays open through service discovery and the initialization the manager's GATT
 * callback queues; the device is ready when that queue has run.
 */
public final class GattHandler extends BluetoothGattCallback {
    static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final b_2 manager;
    final Context context;
    final Handler handler;
    /** The device of the current or last connection. */
    public BluetoothDevice d;
    BluetoothGatt gatt;
    b_2.BleManagerGattCallback callback;
    boolean connected;
    boolean initializing;
    n_2 connecting;
    u_2 current;
    final ArrayDeque<u_2> initQueue = new ArrayDeque<>();
    final ArrayDeque<u_2> queue = new ArrayDeque<>();
    final Map<BluetoothGattCharacteristic, ValueChangedCallback> valueCallbacks = new HashMap<>();

    GattHandler(b_2 manager, Context context, Handler handler) {
        this.manager = manager;
        this.context = context;
        this.handler = handler;
    }

    synchronized ValueChangedCallback valueCallback(BluetoothGattCharacteristic characteristic) {
        ValueChangedCallback callback = valueCallbacks.get(characteristic);
        if (callback == null) {
            callback = new ValueChangedCallback();
            valueCallbacks.put(characteristic, callback);
        }
        return callback;
    }

    void enqueue(u_2 request) {
        synchronized (this) {
            // Requests queued while the device initializes belong to the initialization.
            (initializing ? initQueue : queue).add(request);
        }
        handler.post(this::next);
    }

    /** Starts the next request unless one is running. */
    void next() {
        u_2 request;
        synchronized (this) {
            if (current != null) {
                return;
            }
            request = initQueue.poll();
            if (request == null && initializing) {
                initializing = false;
                handler.post(this::ready);
                return;
            }
            if (request == null && connecting == null) {
                request = queue.poll();
            }
            if (request == null) {
                return;
            }
            current = request;
        }
        if (!request.start(this)) {
            finish(request, false, u_2.REASON_REFUSED);
        }
    }

    /** Ends a request, runs its callback and moves on. */
    void finish(u_2 request, boolean success, int status) {
        synchronized (this) {
            if (current == request) {
                current = null;
            }
        }
        if (success) {
            request.completed(d);
        } else {
            request.failed(d, status);
        }
        next();
    }

    ConnectionObserver observer() {
        return manager.observer;
    }

    boolean connect(n_2 request) {
        d = request.device;
        if (request != current || d == null) {
            return false;
        }
        request.attempts++;
        if (observer() != null) {
            observer().onDeviceConnecting(d);
        }
        gatt = Build.VERSION.SDK_INT >= 23 ? d.connectGatt(context, request.autoConnect, this, BluetoothDevice.TRANSPORT_LE)
                : d.connectGatt(context, request.autoConnect, this);
        return gatt != null;
    }

    boolean disconnect(o_2 request) {
        if (gatt == null || !connected) {
            handler.post(() -> finish(request, true, BluetoothGatt.GATT_SUCCESS));
            return true;
        }
        if (observer() != null) {
            observer().onDeviceDisconnecting(d);
        }
        gatt.disconnect();
        return true;
    }

    /** Starts a characteristic or descriptor operation; its GATT callback finishes it. */
    @SuppressWarnings("deprecation")
    boolean run(y_2 request) {
        if (gatt == null || !connected) {
            return false;
        }
        switch (request.type) {
            case y_2.WRITE:
                if (Build.VERSION.SDK_INT >= 33) {
                    return gatt.writeCharacteristic(request.characteristic, request.data, request.writeType) == 0;
                }
                request.characteristic.setWriteType(request.writeType);
                request.characteristic.setValue(request.data);
                return gatt.writeCharacteristic(request.characteristic);
            case y_2.WRITE_DESCRIPTOR:
                return writeDescriptor(request.descriptor, request.data);
            case y_2.READ:
                return gatt.readCharacteristic(request.characteristic);
            case y_2.ENABLE_NOTIFICATIONS:
            case y_2.ENABLE_INDICATIONS:
                if (!gatt.setCharacteristicNotification(request.characteristic, true)) {
                    return false;
                }
                BluetoothGattDescriptor configuration = request.characteristic.getDescriptor(CLIENT_CONFIGURATION);
                // In this stub, an enable request on a characteristic with no client configuration
                // descriptor succeeds once notifications are switched on locally. The Nordic
                // library instead fails an enable request when that descriptor is missing.
                if (configuration == null) {
                    // Nothing to tell the device; enabled here only.
                    handler.post(() -> finish(request, true, BluetoothGatt.GATT_SUCCESS));
                    return true;
                }
                return writeDescriptor(configuration, request.type == y_2.ENABLE_NOTIFICATIONS
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            default:
                return false;
        }
    }

    @SuppressWarnings("deprecation")
    boolean writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        if (Build.VERSION.SDK_INT >= 33) {
            return gatt.writeDescriptor(descriptor, value) == 0;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    /** The initialization has run: the device is ready and the connect request completes. */
    void ready() {
        n_2 request;
        synchronized (this) {
            request = connecting;
            connecting = null;
        }
        if (observer() != null) {
            observer().onDeviceReady(d);
        }
        if (callback != null) {
            callback.onDeviceReady();
        }
        if (request != null) {
            request.completed(d);
        }
        next();
    }

    /** Closes the BluetoothGatt and forgets every request, without callbacks. */
    public void P() {
        synchronized (this) {
            initQueue.clear();
            queue.clear();
            current = null;
            connecting = null;
            initializing = false;
            connected = false;
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        handler.post(() -> connectionStateChanged(gatt, status, newState));
    }

    void connectionStateChanged(BluetoothGatt changed, int status, int newState) {
        if (changed != gatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            connected = true;
            if (observer() != null) {
                observer().onDeviceConnected(d);
            }
            changed.discoverServices();
            return;
        }
        if (newState != BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        boolean wasConnected = connected;
        connected = false;
        u_2 running = current;
        if (!wasConnected && running instanceof n_2) {
            changed.close();
            gatt = null;
            n_2 retry = (n_2) running;
            if (retry.attempts <= retry.n) {
                handler.postDelayed(() -> {
                    if (current == retry && !retry.start(this)) {
                        finish(retry, false, u_2.REASON_REFUSED);
                    }
                }, retry.o);
                return;
            }
            if (observer() != null) {
                observer().onDeviceFailedToConnect(d, status);
            }
            finish(running, false, status);
            return;
        }
        // The link is gone: whatever was open fails, except the disconnect that asked for it.
        n_2 opening;
        synchronized (this) {
            opening = connecting;
            connecting = null;
            initializing = false;
            initQueue.clear();
            current = null;
        }
        changed.close();
        gatt = null;
        if (observer() != null) {
            observer().onDeviceDisconnected(d, status);
        }
        manager.b();
        callback = null;
        if (opening != null) {
            opening.failed(d, u_2.REASON_DISCONNECTED);
        }
        if (running != null) {
            if (running instanceof o_2) {
                running.completed(d);
            } else {
                running.failed(d, u_2.REASON_DISCONNECTED);
            }
        }
        next();
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        handler.post(() -> servicesDiscovered(gatt, status));
    }

    void servicesDiscovered(BluetoothGatt discovered, int status) {
        u_2 running = current;
        if (discovered != gatt || !(running instanceof n_2)) {
            return;
        }
        callback = manager.getGattCallback();
        synchronized (this) {
            initializing = true;
        }
        if (status != BluetoothGatt.GATT_SUCCESS || callback == null || !callback.isRequiredServiceSupported(discovered)) {
            synchronized (this) {
                initializing = false;
                initQueue.clear();
            }
            discovered.disconnect();
            finish(running, false, status != BluetoothGatt.GATT_SUCCESS ? status : u_2.REASON_NOT_SUPPORTED);
            return;
        }
        callback.initialize();
        synchronized (this) {
            connecting = (n_2) running;
            current = null;
        }
        next();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        handler.post(() -> operationDone(y_2.WRITE, status, null));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        handler.post(() -> operationDone(y_2.WRITE_DESCRIPTOR, status, null));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        handler.post(() -> operationDone(y_2.READ, status, value));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        handler.post(() -> operationDone(y_2.READ, status, value));
    }

    /** Finishes the running operation when the callback is its own (a descriptor write also ends an enable). */
    void operationDone(int type, int status, byte[] value) {
        u_2 running = current;
        if (!(running instanceof y_2)) {
            return;
        }
        int runningType = ((y_2) running).type;
        boolean matches = runningType == type || type == y_2.WRITE_DESCRIPTOR
                && (runningType == y_2.ENABLE_NOTIFICATIONS || runningType == y_2.ENABLE_INDICATIONS);
        if (!matches) {
            return;
        }
        boolean success = status == BluetoothGatt.GATT_SUCCESS;
        if (success && running instanceof ReadRequest && ((ReadRequest) running).callback != null) {
            ((ReadRequest) running).callback.onDataReceived(d, new Data(value));
        }
        finish(running, success, status);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        handler.post(() -> changed(characteristic, value));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        handler.post(() -> changed(characteristic, value));
    }

    void changed(BluetoothGattCharacteristic characteristic, byte[] value) {
        ValueChangedCallback target;
        synchronized (this) {
            target = valueCallbacks.get(characteristic);
        }
        if (target != null) {
            target.deliver(d, value);
        }
    }
}
