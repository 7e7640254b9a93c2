// Stand-in for okio.Buffer under its shrunk name: the members the app calls, handed on to okio.
package r7;

import java.nio.ByteBuffer;

/** Bytes in memory, written into and read from the front. */
public final class f_2 {
    public final okio.Buffer buffer = new okio.Buffer();

    /** Moves the remaining bytes of src in; returns how many. A buffer in memory cannot fail. */
    public int write(ByteBuffer src) {
        try {
            return buffer.write(src);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** write(byte[]) */
    public f_2 O(byte[] source) {
        buffer.write(source);
        return this;
    }
}
