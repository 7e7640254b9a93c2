// Stand-in for the image loader's ByteBuffer metadata (shrunk name): the buffer an image source was read from.
package I0;

import java.nio.ByteBuffer;

public final class f_2 {
    public final ByteBuffer buffer;

    public f_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
