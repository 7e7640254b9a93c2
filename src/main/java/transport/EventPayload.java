/*
 * Pairs payload bytes with their encoding and rejects null for either at construction; the array
 * is kept as passed, not copied.
 */
package transport;

/**
 * An event's payload bytes and their encoding.
 */
public final class EventPayload {

    public final JsonEncoding encoding;
    public final byte[] bytes;

    public EventPayload(JsonEncoding encoding, byte[] bytes) {
        if (encoding == null || bytes == null) {
            throw new NullPointerException("encoding and bytes are required");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
