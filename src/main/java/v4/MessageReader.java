package v4;

import java.nio.ByteBuffer;

/**
 * Reads the message type that opens each packet from the cable adapter (61 response, 222 sensor
 * data, ...). The buffer is left at the payload.
 */
public final class MessageReader {
    private MessageReader() {
    }

    public static int readType(ByteBuffer buffer) {
        return buffer.get() & 0xFF;
    }
}
