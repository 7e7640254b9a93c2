package app.realtime.state;

import com.pusher.client.connection.ConnectionState;

/** States of the realtime socket, as the Pusher client names them; ALL stands for every state. */
public enum SocketState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    RECONNECTING,
    ALL;

    public static SocketState of(ConnectionState state) {
        return valueOf(state.name());
    }
}
