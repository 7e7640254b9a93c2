package events;

/**
 * A message received on a live channel: the channel's name and the message data.
 */
public class ChannelEvent {

    private final String channel;
    private final String data;

    public ChannelEvent(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
