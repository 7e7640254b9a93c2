package app.realtime.factory;

import com.pusher.client.util.Factory;

import app.realtime.channel.ChannelRegistry;
import app.realtime.connection.SocketConnection;

/** The Pusher client's factory, holding the one connection and channel registry of a client. */
public final class ConnectionFactory extends Factory {
    public SocketConnection connection;
    private ChannelRegistry channels;

    public final synchronized ChannelRegistry channelRegistry() {
        if (this.channels == null) {
            this.channels = new ChannelRegistry(this);
        }
        return this.channels;
    }
}
