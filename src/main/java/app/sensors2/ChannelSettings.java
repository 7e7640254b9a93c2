package app.sensors2;

/** The identity an ANT channel is opened for: device number, device type and transmission type. */
public final class ChannelSettings extends AntMessage {
    public final int deviceType;
    public final int transmissionType;

    public ChannelSettings(int deviceNumber, int deviceType, int transmissionType, int rssi) {
        super(deviceNumber, deviceType, transmissionType, rssi);
        this.deviceType = deviceType;
        this.transmissionType = transmissionType;
    }
}
