// Stand-in for okio's Okio under its shrunk name: buffer(Source), the member the image fetcher calls.
package app.handler;

import java.io.IOException;
import java.io.UncheckedIOException;

import r7.E_2;
import r7.f_2;

public final class b_2 {
    /** buffer(source): the source read to its end into an in-memory buffer (8 KiB per read). */
    public static f_2 k(E_2 source) {
        f_2 buffer = new f_2();
        try {
            while (source.C(8192L, buffer) != -1L) {
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer;
    }
}
