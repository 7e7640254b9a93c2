package v4;

import java.nio.ByteBuffer;

/**
 * Reads unsigned fields of a cable-adapter packet in the buffer's byte order, advancing it.
 */
public final class BufferReader {
    private BufferReader() {
    }

    public static int readU8(ByteBuffer buffer) {
        return buffer.get() & 0xFF;
    }

    public static int readU16(ByteBuffer buffer) {
        return buffer.getShort() & 0xFFFF;
    }
}
