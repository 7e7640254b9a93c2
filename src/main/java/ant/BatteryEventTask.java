package ant;

/**
 * The ANT channel a connected device was given: channel number (the task's value), transmission
 * type, device type, message period and device number.
 */
public final class BatteryEventTask extends app.battery.BatteryEventTask {

    /** The kind of value this task carries: an ANT channel number, never stored as a setting. */
    public static final int KIND_ANT_CHANNEL = 0;

    public final int channel;
    public final int transmissionType;
    public final int deviceType;
    public final int period;
    public final int deviceNumber;

    public BatteryEventTask(int channel, int transmissionType, int deviceType, int period, int deviceNumber) {
        super(channel, KIND_ANT_CHANNEL);
        this.channel = channel;
        this.transmissionType = transmissionType;
        this.deviceType = deviceType;
        this.period = period;
        this.deviceNumber = deviceNumber;
    }
}
