// Stand-in for Java-WebSocket's WebSocketImpl under its shrunk name: one connection's outgoing queue and liveness.
package B7;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class a_2 {
    /** Frames waiting for the writer thread. */
    public final BlockingQueue<ByteBuffer> p = new LinkedBlockingQueue<>();
    /** System.nanoTime of the last pong (or of opening). */
    public volatile long lastPong = System.nanoTime();
    /** The close code once closed, else 0. */
    public volatile int closeCode;
    public volatile String closeReason;

    /** Queues a frame for the writer. */
    public void send(ByteBuffer frame) {
        p.add(frame);
    }

    /** Queues a ping frame (opcode 9, no payload). */
    public void sendPing() {
        send(ByteBuffer.wrap(new byte[]{(byte) 0x89, 0}));
    }

    /** Marks the connection closed with code and reason. */
    public void closeConnection(int code, String reason) {
        closeCode = code;
        closeReason = reason;
        p.clear();
    }

    /** eot: the stream ended; an open connection closes abnormally (1006). */
    public void e() {
        if (closeCode == 0) {
            closeConnection(1006, "");
        }
    }

    public boolean isOpen() {
        return closeCode == 0;
    }
}
