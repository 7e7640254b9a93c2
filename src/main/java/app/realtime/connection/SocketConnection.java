/*
 * Wraps the Pusher WebSocket connection and passes its events to listeners kept per state. The
 * constructor fills a set for every SocketState, builds the socket and binds one relay listener to
 * the socket's ALL state. That relay sends each state change to the listeners of the new state and
 * then to those of ALL, and sends each error to every stored listener. bind and unbind only change
 * these sets; connect, disconnect, getState, getSocketId and sendMessage go straight to the
 * socket.
 */
package app.realtime.connection;

import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.connection.impl.InternalConnection;
import com.pusher.client.connection.websocket.WebSocketConnection;

import java.net.Proxy;
import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import app.realtime.factory.ConnectionFactory;
import app.realtime.state.SocketState;

/**
 * The realtime socket: the Pusher client's WebSocket connection, with the listeners of each state
 * kept here (listeners of ALL hear every change). Connecting runs on the factory's event thread.
 */
public final class SocketConnection implements InternalConnection {
    /**
     * Every state gets a set in the constructor, so the get calls in bind, unbind and tell never
     * return null.
     */
    public final Map<SocketState, Set<Object>> listeners = new EnumMap<>(SocketState.class);
    public final Executor executor;
    public final WebSocketConnection socket;

    public SocketConnection(String url, int maxReconnectAttempts, int maxReconnectGap, Proxy proxy,
            Consumer<PusherEvent> eventHandler, ConnectionFactory factory) throws URISyntaxException {
        for (SocketState state : SocketState.values()) {
            // Concurrent key sets let listeners be added or removed while another thread is
            // iterating a set.
            this.listeners.put(state, ConcurrentHashMap.newKeySet());
        }
        // Runnables given to this executor are queued on the factory's event thread.
        this.executor = factory::queueOnEventThread;
        // Activity timeout 120 s and pong timeout 30 s, the Pusher client's defaults.
        this.socket = new WebSocketConnection(url, 120000L, 30000L, maxReconnectAttempts, maxReconnectGap, proxy, eventHandler, factory);
        this.socket.bind(ConnectionState.ALL, new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                // SocketState.of maps by name, so every Pusher state must have an enum constant of
                // the same name, or valueOf throws IllegalArgumentException.
                SocketState current = SocketState.of(change.getCurrentState());
                tell(current, change, null);
                // For example, a change to CONNECTED reaches the CONNECTED listeners first and
                // then the ALL listeners. A listener bound to both hears the change twice.
                tell(SocketState.ALL, change, null);
            }

            @Override
            public void onError(String message, String code, Exception e) {
                // Errors are not tied to a state, so every set is walked; a listener stored under
                // two states hears the error twice.
                for (Set<Object> set : listeners.values()) {
                    for (Object listener : set) {
                        // Entries that are not ConnectionEventListeners are skipped.
                        if (listener instanceof ConnectionEventListener) {
                            ((ConnectionEventListener) listener).onError(message, code, e);
                        }
                    }
                }
            }
        });
    }

    private void tell(SocketState state, ConnectionStateChange change, Exception unused) {
        for (Object listener : this.listeners.get(state)) {
            if (listener instanceof ConnectionEventListener) {
                ((ConnectionEventListener) listener).onConnectionStateChange(change);
            }
        }
    }

    @Override
    public void connect() {
        this.socket.connect();
    }

    @Override
    public void disconnect() {
        this.socket.disconnect();
    }

    @Override
    public void bind(ConnectionState state, ConnectionEventListener listener) {
        // Binding with ConnectionState.ALL adds the listener to the ALL set, which hears every
        // change.
        this.listeners.get(SocketState.of(state)).add(listener);
    }

    @Override
    public boolean unbind(ConnectionState state, ConnectionEventListener listener) {
        // Returns false when the listener was not in that state's set.
        return this.listeners.get(SocketState.of(state)).remove(listener);
    }

    @Override
    public ConnectionState getState() {
        return this.socket.getState();
    }

    @Override
    public String getSocketId() {
        return this.socket.getSocketId();
    }

    @Override
    public void sendMessage(String message) {
        this.socket.sendMessage(message);
    }
}
