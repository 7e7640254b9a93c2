package ant.message;

/**
 * The channel id an extended message carries at bytes 10 to 13: device number (2 bytes,
 * little-endian), device type and transmission type.
 */
public final class SensorInfo {

    public final int deviceNumber;
    public final int messageId;
    public final int subId;

    /** Reads from the whole message content; the channel id always starts at byte 10. */
    public SensorInfo(byte[] data) {
        deviceNumber = (data[10] & 0xFF) | ((data[11] & 0xFF) << 8);
        messageId = data[12] & 0xFF;
        subId = data[13] & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SensorInfo)) {
            return false;
        }
        SensorInfo other = (SensorInfo) obj;
        return other.deviceNumber == deviceNumber && other.messageId == messageId && other.subId == subId;
    }

    @Override
    public int hashCode() {
        return ((217 + deviceNumber) * 31 + messageId) * 31 + subId;
    }

    @Override
    public String toString() {
        return "Channel ID: Device number=" + deviceNumber + ", Device type=" + messageId + ", Transmission type=" + subId;
    }
}
