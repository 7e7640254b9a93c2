package ant.message;

import antmessages.ChannelMessage;

/**
 * ANT channel types, with the code the radio knows them by.
 */
public enum c_2 implements ChannelMessage {
    BIDIRECTIONAL_SLAVE(0x00),
    BIDIRECTIONAL_MASTER(0x10),
    SHARED_BIDIRECTIONAL_SLAVE(0x20),
    SLAVE_RECEIVE_ONLY(0x40);

    public final int code;

    c_2(int code) {
        this.code = code;
    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) code};
    }
}
