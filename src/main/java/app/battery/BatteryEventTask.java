package app.battery;

/**
 * The settings value kept with a connected device (its channel slot); the same event type the
 * battery receiver stores, so it can be handed back to the configuration when the device goes.
 */
public class BatteryEventTask extends events.BatteryEventTask {
    public BatteryEventTask(int value, int kind) {
        super(value, kind);
    }
}
