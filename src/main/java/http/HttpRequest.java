package http;

import app.recording.display.RecordingDisplayConfig;
import data.store.AttributeStore;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request made from a request builder (a RecordingDisplayConfig of mode 5): the URL in
 * primaryGauges (as setBaseUrl or a UrlBuilder made it), the method in labels, the headers in
 * keys (name, value, name, value, ...) and the body, if any, in gauges.
 */
public final class HttpRequest {
    public final Request request;

    public HttpRequest(RecordingDisplayConfig builder) {
        Object url = builder.primaryGauges;
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Request.Builder out = new Request.Builder()
                .url(url instanceof c7.p_2 ? ((c7.p_2) url).url : ((HttpUrl) url).url);
        String[] headers = ((AttributeStore) builder.keys).getAttributeNames().namesAndValues;
        for (int i = 0; i + 1 < headers.length; i += 2) {
            out.addHeader(headers[i], headers[i + 1]);
        }
        out.method((String) builder.labels, (RequestBody) builder.gauges);
        this.request = out.build();
    }
}
