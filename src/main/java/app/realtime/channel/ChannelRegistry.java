package app.realtime.channel;

import com.pusher.client.channel.impl.ChannelManager;

import app.realtime.connection.SocketConnection;
import app.realtime.factory.ConnectionFactory;

/**
 * The channels of a realtime client (the Pusher client's channel manager). It follows one
 * connection (set in connection, and told when it connects) and subscribes there.
 */
public final class ChannelRegistry extends ChannelManager implements app.channel.ChannelRegistry {
    public SocketConnection connection;
    private SocketConnection joined;

    public ChannelRegistry(ConnectionFactory factory) {
        super(factory);
    }

    /** Subscribes now when connected, else once the connection connects. */
    public final void subscribe(ChannelState channel, String[] eventNames) {
        if (this.connection != null && this.joined != this.connection) {
            setConnection(this.connection);
            this.joined = this.connection;
        }
        subscribeTo(channel, null, eventNames);
    }

    @Override
    public final void remove(String channelName) {
        unsubscribeFrom(channelName);
    }
}
