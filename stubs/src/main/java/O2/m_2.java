// Stand-in for the data transport's EncodedPayload under its shrunk name: bytes and their encoding.
package O2;

public final class m_2 {
    public final L2.b_2 encoding;
    public final byte[] bytes;

    public m_2(L2.b_2 encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
