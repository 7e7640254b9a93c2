package app.channel;

/** Channels a client is subscribed to, removed by name. */
public interface ChannelRegistry {
    void remove(String channelName);
}
