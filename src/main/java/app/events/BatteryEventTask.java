package app.events;

/**
 * A numbered value handed to a device or stored as a setting; subclasses say what the number is
 * (a battery level, an ANT channel number, ...).
 */
public class BatteryEventTask extends app.state.BatteryEventTask {
    public final int value;

    public BatteryEventTask(int value) {
        super(value);
        this.value = value;
    }
}
