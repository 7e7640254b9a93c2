package ant.message;

import antmessages.BurstMessage;

/**
 * An ANT channel id: device number (0 is a wildcard), device type and transmission type.
 */
public final class b_2 implements BurstMessage {

    public final int deviceNumber;
    public final int deviceType;
    public final int transmissionType;

    public b_2(int deviceNumber, int deviceType, int transmissionType) {
        this.deviceNumber = deviceNumber;
        this.deviceType = deviceType;
        this.transmissionType = transmissionType;
    }

    /** Device number little-endian, then device type and transmission type. */
    @Override
    public byte[] encode() {
        return new byte[]{(byte) deviceNumber, (byte) (deviceNumber >> 8), (byte) deviceType, (byte) transmissionType};
    }
}
