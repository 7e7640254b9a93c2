/*
 * Decodes the event code of a received channel event. The third content byte is looked up in
 * EventCode, and content that is too short or a code with no match becomes UNKNOWN instead of
 * throwing.
 */
package ant.raw;

import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Reads a channel event message: content is [channel, message id, event code].
 */
public final class MessageReader {

    /** ANT channel event codes, with their raw values. */
    public enum EventCode {
        RX_SEARCH_TIMEOUT(0x01),
        RX_FAIL(0x02),
        TX(0x03),
        TRANSFER_RX_FAILED(0x04),
        TRANSFER_TX_COMPLETED(0x05),
        TRANSFER_TX_FAILED(0x06),
        CHANNEL_CLOSED(0x07),
        CHANNEL_COLLISION(0x09),
        RX_FAIL_GO_TO_SEARCH(0x08),
        TRANSFER_TX_START(0x0A),
        UNKNOWN(-1);

        public final int raw;

        EventCode(int raw) {
            this.raw = raw;
        }

        /**
         * Linear search over all constants. UNKNOWN's -1 never matches the unsigned byte passed
         * below.
         */
        public static EventCode of(int raw) {
            for (EventCode code : values()) {
                if (code.raw == raw) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }

    public final EventCode eventCode;

    public MessageReader(AntMessageParcel parcel) {
        byte[] content = parcel.p;
        // Masking with 0xFF reads the byte as 0..255, so 0x0A gives 10 and TRANSFER_TX_START. Null
        // content, or content of length 2 or less, gives UNKNOWN.
        eventCode = content != null && content.length > 2 ? EventCode.of(content[2] & 0xFF) : EventCode.UNKNOWN;
    }
}
