package app.workout;

import app.sensors2.KarooSensorHandler;
import app.sensors2.Workout;

/**
 * Visits each known device of a sensor manager (key, device), by kind. Kind 2 (the Karoo handler,
 * after the simulated speed source was added): each device is published again on the handler's
 * device stream, so listeners list it beside the new source.
 */
public final class DeviceVisitor implements BiAction {
    public final int kind;
    public final Object owner;

    public DeviceVisitor(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void invoke(Object key, Object device) {
        if (this.kind == 2) {
            ((KarooSensorHandler) this.owner).getDeviceListener().onDeviceChanged((Workout) device);
        }
    }
}
