// Stand-in for Java-WebSocket's WebSocketClient under its shrunk name: the fields and calls the app's writer and pinger use.
package m5;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public abstract class a_2 {
    /** The connection. */
    public B7.a_2 v;
    public Socket w;
    /** The socket's output, written by the writer thread. */
    public OutputStream y;
    /** The writer thread, while one runs. */
    public Thread A;
    /** Guards the lost-connection timeout s. */
    public final Object t = new Object();
    /** How long (ns) without a pong before the connection counts as lost; 1.5 times this is allowed. */
    public long s = TimeUnit.SECONDS.toNanos(60);

    /** onError. */
    public abstract void d(Exception e);

    /**
     * Checks one connection: closed (1006) when its last pong is older than minimumPongTime,
     * else pinged.
     */
    public static void a(a_2 client, B7.a_2 connection, long minimumPongTime) {
        if (!connection.isOpen()) {
            return;
        }
        if (connection.lastPong < minimumPongTime) {
            connection.closeConnection(1006, "no pong within the lost-connection timeout");
        } else {
            connection.sendPing();
        }
    }
}
