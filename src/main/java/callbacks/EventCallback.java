package callbacks;

import app.sensors2.ControlMode;
import app.sensors2.DeviceManager;
import app.sensors2.ResultCallback;
import app.util2.Listener;

/**
 * Hears the control-mode store. Kind 20 keeps the newest control mode on a device manager; any
 * other kind hands each control mode to a device's ResultCallback. Other events are ignored.
 */
public final class EventCallback implements Listener {
    public final int kind;
    public final Object target;

    public EventCallback(ResultCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public EventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEvent(Object event) {
        if (!(event instanceof ControlMode)) {
            return;
        }
        ControlMode mode = (ControlMode) event;
        if (kind == 20) {
            ((DeviceManager) target).scheduler = mode;
        } else {
            ((ResultCallback) target).onResult(mode);
        }
    }
}
