package antmessages;

/**
 * A block of bytes that is sent to the ANT radio for a channel.
 */
public interface BurstMessage {

    byte[] encode();
}
