// Stand-in for okhttp's Http2Connection under its shrunk name: the close the app calls, handed on to okhttp3.
package j7;

import java.io.IOException;

import okhttp3.internal.http2.Http2Connection;

public final class p_2 {
    public final Http2Connection connection;

    public p_2(Http2Connection connection) {
        this.connection = connection;
    }

    /** Closes the connection with its code, its streams with theirs, and the failure if any. */
    public void b(b_2 connectionCode, b_2 streamCode, IOException cause) {
        connection.close$okhttp(connectionCode.code, streamCode.code, cause);
    }
}
