// Stand-in for the Nordic BLE library's request base (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

/**
 * One queued operation of a manager. g(handler) ties it to the manager's handler and f() queues
 * it; requests run one at a time in queue order. f and g hold the success and failure callbacks:
 * the app stores its own objects there, which are run when they are a SuccessCallback or a
 * FailCallback.
 */
public abstract class u_2 {
    /** Failure: the link went down before the request could finish. */
    public static final int REASON_DISCONNECTED = -1;
    /** Failure: the request was not attached to a manager, or the GATT call was refused. */
    public static final int REASON_REFUSED = -2;
    /** Failure: the device lacks the services the manager requires. */
    public static final int REASON_NOT_SUPPORTED = -3;

    public Object f;
    public Object g;
    GattHandler handler;

    public u_2 g(GattHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Queues the request on its manager. */
    public void f() {
        GattHandler target = handler;
        if (target == null) {
            failed(null, REASON_REFUSED);
            return;
        }
        target.enqueue(this);
    }

    public void enqueue() {
        f();
    }

    /** Starts the operation; false when it could not start. */
    abstract boolean start(GattHandler handler);

    void completed(BluetoothDevice device) {
        if (f instanceof SuccessCallback) {
            ((SuccessCallback) f).onRequestCompleted(device);
        }
    }

    void failed(BluetoothDevice device, int status) {
        if (g instanceof FailCallback) {
            ((FailCallback) g).onRequestFailed(device, status);
        }
    }
}
