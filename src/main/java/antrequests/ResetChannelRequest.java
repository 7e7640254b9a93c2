package antrequests;

import transport.RawMessage;

/**
 * Unassigns the channel (message 0x41), returning it to its reset state.
 */
public final class ResetChannelRequest extends RawMessage {

    public ResetChannelRequest() {
        super(0x41, new byte[]{0});
    }
}
