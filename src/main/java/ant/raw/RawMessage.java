package ant.raw;

/**
 * A received ANT data message. bytes is the whole content; payload, the 8 data bytes after the
 * channel number, is cut out when first needed.
 */
public class RawMessage extends transport.RawMessage {

    public final byte[] bytes;
    public byte[] payload;

    public RawMessage(int kind, byte[] bytes) {
        super(kind, bytes);
        this.bytes = bytes;
    }
}
