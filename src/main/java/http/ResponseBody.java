package http;

import java.io.IOException;

/**
 * A response body, read once as text.
 */
public class ResponseBody {

    private final okhttp3.ResponseBody body;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** The whole body as a string; the body is closed afterwards. */
    public String string() throws IOException {
        return body.string();
    }

    public String readText() throws IOException {
        return string();
    }
}
