package antrequests;

import antmessages.BurstMessage;
import transport.RawMessage;

/**
 * Sends a block of bytes for the channel (message 0x51, set channel id, when the block is a
 * channel id).
 */
public final class SendBurstRequest extends RawMessage {

    public SendBurstRequest(BurstMessage message) {
        super(0x51, message.encode());
    }
}
