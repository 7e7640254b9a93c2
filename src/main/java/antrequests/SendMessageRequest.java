package antrequests;

import antmessages.ChannelMessage;
import app.resources.AssignmentFilter;
import transport.RawMessage;

/**
 * Assigns the channel (message 0x42): the channel message's content, then the network number and
 * the extended-assignment flag.
 */
public final class SendMessageRequest extends RawMessage {

    public SendMessageRequest(ChannelMessage message, AssignmentFilter filter) {
        super(0x42, content(message.encode(), filter != null && filter.isAvailable()));
    }

    private static byte[] content(byte[] type, boolean extended) {
        byte[] content = new byte[type.length + 2];
        System.arraycopy(type, 0, content, 0, type.length);
        content[type.length] = 0;
        content[type.length + 1] = (byte) (extended ? 1 : 0);
        return content;
    }
}
