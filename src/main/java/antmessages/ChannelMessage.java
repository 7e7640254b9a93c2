package antmessages;

/**
 * A value that is sent to the ANT radio as the content of a channel configuration message.
 */
public interface ChannelMessage {

    byte[] encode();
}
