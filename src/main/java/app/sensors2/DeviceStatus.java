package app.sensors2;

/**
 * A device's reported state as the service takes it: the state (battery zone, 1 full to 5 empty),
 * its value (the percentage) and the device.
 */
public final class DeviceStatus {
    public final int state;
    public final int value;
    public final Workout device;

    public DeviceStatus(int state, int value, Workout device) {
        this.state = state;
        this.value = value;
        this.device = device;
    }
}
