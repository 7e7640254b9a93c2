package ant;

/**
 * The ANT channel a connected device was given: channel number, transmission type, device type,
 * message period and device number.
 */
public final class BatteryEventTask {

    public final int channel;
    public final int transmissionType;
    public final int deviceType;
    public final int period;
    public final int deviceNumber;

    public BatteryEventTask(int channel, int transmissionType, int deviceType, int period, int deviceNumber) {
        this.channel = channel;
        this.transmissionType = transmissionType;
        this.deviceType = deviceType;
        this.period = period;
        this.deviceNumber = deviceNumber;
    }
}
