// Stand-in for okio.Source under its shrunk name and member names.
package r7;

import java.io.Closeable;
import java.io.IOException;

/** A stream of bytes. */
public interface E_2 extends Closeable {
    /** read: moves up to byteCount bytes into sink; -1 at the end. */
    long C(long byteCount, f_2 sink) throws IOException;

    /** timeout */
    G_2 c();
}
