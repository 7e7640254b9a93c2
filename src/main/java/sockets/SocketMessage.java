package sockets;

/**
 * A text message received over a websocket.
 */
public class SocketMessage {

    public final String text;

    public SocketMessage(String text) {
        this.text = text;
    }
}
