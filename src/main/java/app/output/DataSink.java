package app.output;

import java.nio.ByteBuffer;

/** Takes encoded payloads (the bytes from position 0 to the buffer's position) for a device. */
public interface DataSink {
    void write(ByteBuffer payload);
}
