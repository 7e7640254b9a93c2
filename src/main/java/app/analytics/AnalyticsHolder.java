/*
 * Gives network code the shared analytics worker queue and reads a whole HTTP response body into a
 * byte array.
 */
package app.analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The network side of analytics: requests run on the receiver's worker. */
public final class AnalyticsHolder {
    public final Object receiver;

    public AnalyticsHolder(AnalyticsReceiver receiver) {
        this.receiver = receiver;
    }

    public final AnalyticsTaskQueue taskQueue() {
        return ((AnalyticsReceiver) this.receiver).taskQueue;
    }

    /** The whole response body. */
    public static byte[] readResponse(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            // The loop stops when read returns -1 at end of stream, or on a zero-byte read.
            // Try-with-resources closes the stream even if a read throws.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
