/*
 * Reads a ByteBuffer in chunks: each C call caps the slice's limit at byteCount bytes past its
 * position, writes that window to the sink and returns what the sink reports, or -1 once the whole
 * slice is consumed.
 */
package image.fetch;

import java.nio.ByteBuffer;

import r7.E_2;
import r7.G_2;

public final class ByteBufferSource implements E_2 {
    public final ByteBuffer buffer;
    public final int limit;

    public ByteBufferSource(ByteBuffer buffer) {
        // Slicing leaves the caller's own position and limit untouched.
        this.buffer = buffer.slice();
        this.limit = this.buffer.capacity();
    }

    @Override
    public final long C(long byteCount, r7.f_2 sink) {
        if (this.buffer.position() == this.limit) {
            return -1L;
        }
        ByteBuffer byteBuffer = this.buffer;
        int position = (int) (byteBuffer.position() + byteCount);
        byteBuffer.limit(position <= this.limit ? position : this.limit);
        return sink.write(byteBuffer);
    }

    @Override
    public final G_2 c() {
        return G_2.d;
    }

    @Override
    public final void close() {
    }
}
