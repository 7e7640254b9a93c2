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

    /**
     * The whole body as a string; the body is closed afterwards. The callers read it as plain text,
     * so a failed read comes as an UncheckedIOException.
     */
    public String string() {
        try {
            return body.string();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public String readText() {
        return string();
    }
}
