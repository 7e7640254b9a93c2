// Stand-in for okhttp's Response under its shrunk name: the fields the app reads, handed on to an okhttp3 Response.
package c7;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Response;

public final class B_2 implements Closeable {
    /** The body, read once as text. */
    public static final class Body {
        private final okhttp3.ResponseBody body;

        Body(okhttp3.ResponseBody body) {
            this.body = body;
        }

        /**
         * string: the whole body decoded with its charset (UTF-8 by default). The app reads it as
         * plain text, so a failed read comes as an UncheckedIOException.
         */
        public String g() {
            try {
                return body.string();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    public final Response response;
    /** The status code. */
    public final int r;
    /** Whether the status is 2xx. */
    public final boolean C;
    public final Body u;

    public B_2(Response response) {
        this.response = response;
        this.r = response.code();
        this.C = response.isSuccessful();
        this.u = response.body() == null ? null : new Body(response.body());
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
