package app.sensors2;

/**
 * A message received on an ANT channel, with the identity of the sender: device number, device
 * type (messageId), transmission type (subId) and the signal strength. payload holds the 8 data
 * bytes; flags the extended-data flags.
 */
public class AntMessage {
    public final int deviceNumber;
    public final int messageId;
    public final int subId;
    public final int rssi;
    public byte[] payload;
    public int flags;

    public AntMessage(int deviceNumber, int messageId, int subId, int rssi) {
        this.deviceNumber = deviceNumber;
        this.messageId = messageId;
        this.subId = subId;
        this.rssi = rssi;
    }

    public final int getDeviceNumber() {
        return this.deviceNumber;
    }
}
