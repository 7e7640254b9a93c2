package app.sensors2;

/**
 * A trainer whose frames are queued and paced: the queue hands each frame back when its turn
 * comes, and it is then written to the device.
 */
public interface PacketHandler {
    void writeToDevice(byte[] frame);

    static void handle(PacketHandler handler, byte[] frame) {
        handler.writeToDevice(frame);
    }
}
