package antrequests;

import transport.RawMessage;

/**
 * Opens (state 1, message 0x4B) or closes (state 0, message 0x4C) the channel.
 */
public final class ChannelStateRequest extends RawMessage {

    public ChannelStateRequest(int state) {
        super(state == 1 ? 0x4B : 0x4C, new byte[]{0});
    }
}
