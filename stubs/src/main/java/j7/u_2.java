// Stand-in for okhttp's Http2Reader under its shrunk name: the frame read the app calls, handed on to okhttp3.
package j7;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.internal.http2.Http2Reader;

/**
 * Reads frames into the handler it was made with. The shrunk reader loop passes itself as the
 * handler; here it is only the task that drives the reads.
 */
public final class u_2 implements Closeable {
    public final Http2Reader reader;
    public final Http2Reader.Handler handler;

    public u_2(Http2Reader reader, Http2Reader.Handler handler) {
        this.reader = reader;
        this.handler = handler;
    }

    /** Reads one frame; false at the end of the stream. The first read must be the SETTINGS preface when asked. */
    public boolean b(boolean requireSettings, Object task) throws IOException {
        return reader.nextFrame(requireSettings, handler);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
