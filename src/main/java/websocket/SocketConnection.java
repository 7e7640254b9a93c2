package websocket;

/**
 * A live socket connection that failures are reported to.
 */
public interface SocketConnection {

    void reportError(String message, String detail, Exception error);
}
