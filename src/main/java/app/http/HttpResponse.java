package app.http;

import java.io.IOException;

/** A response as a blocking call returns it: its code and body, read as text; close frees it. */
public final class HttpResponse {
    public final int code;
    public final Body body;

    public HttpResponse(okhttp3.Response response) {
        this.code = response.code();
        this.body = new Body(response.body());
    }

    public final void close() {
        if (this.body.source != null) {
            this.body.source.close();
        }
    }

    public static final class Body {
        final okhttp3.ResponseBody source;

        Body(okhttp3.ResponseBody source) {
            this.source = source;
        }

        public final String text() throws IOException {
            return this.source == null ? "" : this.source.string();
        }
    }
}
