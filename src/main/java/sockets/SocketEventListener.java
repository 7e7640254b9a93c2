package sockets;

/**
 * Told what happens on a websocket: messages, and errors with their description.
 */
public interface SocketEventListener {

    void onMessage(SocketMessage message);

    void onError(String message);
}
