/*
 * Acts as a device session: when a control mode result arrives, it installs an AsyncJobs handler
 * and writes a one-byte command. After that, each incoming frame is forwarded to that handler.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import app.util2.AsyncJobs;
import app.util2.ListenerRegistration;

import java.util.Arrays;

public final class DeviceSession extends GattWritableDevice implements ResultCallback {
    public AsyncJobs responseHandler;
    public ListenerRegistration timer;

    public DeviceSession(MainService service) {
        super(service);
    }

    @Override
    public final void onResult(ControlMode mode) {
        this.responseHandler = new AsyncJobs(this, 4, mode);
        byte[] cmd = {12};
        this.writeFrame(cmd);
    }

    @Override
    public final void release() {
        if (this.timer != null) {
            this.timer.unregister();
            // Nulling the registration makes a second release do nothing.
            this.timer = null;
        }
    }

    @Override
    public final void setDeviceName(String name) {
        this.label = name;
    }

    @Override
    public final void onData(byte[] data) {
        Arrays.toString(data);
        // Frames that arrive before the first onResult have no handler and are dropped; each
        // onResult replaces the handler.
        if (this.responseHandler != null) {
            this.responseHandler.onResult(data);
        }
    }
}
