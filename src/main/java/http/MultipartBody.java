package http;

import java.util.List;

/**
 * The telemetry report's body: URL-encoded names and values aligned by index, sent as a form
 * like FormData.
 */
public final class MultipartBody extends FormData {
    public MultipartBody(List names, List values) {
        super(names, values);
    }
}
