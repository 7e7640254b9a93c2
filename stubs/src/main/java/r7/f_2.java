// Stand-in for okio.Buffer under its shrunk name: the members the app calls, handed on to okio.
package r7;

import java.nio.ByteBuffer;

/** Bytes in memory, written into and read from the front. */
public final class f_2 {
    public final okio.Buffer buffer = new okio.Buffer();

    /** Moves the remaining bytes of src in; returns how many. */
    public int write(ByteBuffer src) throws java.io.IOException {
        return buffer.write(src);
    }

    /** write(byte[]) */
    public f_2 O(byte[] source) {
        buffer.write(source);
        return this;
    }
}
