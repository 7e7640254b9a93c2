package listeners;

import app.sensors2.ControlMode;
import app.sensors2.DeviceSession;
import app.util2.Listener;

/**
 * Subscriber to the trainer control-mode events for one device session: each new ControlMode is
 * handed to the session, which writes the matching command to the device. Other values are
 * ignored.
 */
public final class SessionListener implements Listener {
    private final DeviceSession session;

    public SessionListener(DeviceSession session) {
        this.session = session;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ControlMode) {
            session.onResult((ControlMode) event);
        }
    }
}
