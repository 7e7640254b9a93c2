package listeners;

import app.sensors2.ControlMode;
import app.sensors2.DeviceSession;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Subscriber to the trainer control-mode events for one device session: each new ControlMode is
 * handed to the session, which writes the matching command to the device. Other values are
 * ignored.
 */
public final class SessionListener implements Consumer<Object> {
    private final DeviceSession session;

    public SessionListener(DeviceSession session) {
        this.session = session;
    }

    @Override
    public void accept(Object event) {
        if (event instanceof ControlMode) {
            session.onResult((ControlMode) event);
        }
    }
}
