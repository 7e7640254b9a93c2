package transport;

import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * An ANT message: its type and its content (channel number first, then the payload and any
 * extended bytes).
 */
public class RawMessage implements AntMessageParcel.Content {

    public final int messageType;
    public final byte[] data;

    public RawMessage(int messageType, byte[] data) {
        this.messageType = messageType;
        this.data = data;
    }

    public int getMessageType() {
        return messageType;
    }

    public byte[] getMessageContent() {
        return data;
    }
}
