// Stand-in for okhttp's Request under its shrunk name: built from the app's request builder, handed on to an okhttp3 Request.
package c7;

import java.util.ArrayList;

import app.recording.display.RecordingDisplayConfig;
import data.store.AttributeStore;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * The builder (a RecordingDisplayConfig in request mode) holds the URL (a p_2) in primaryGauges,
 * the method in labels, the headers (name, value, ...) in keys and the body (an r3.e_2 or null)
 * in gauges.
 */
public final class x_2 {
    public final Request request;

    public x_2(RecordingDisplayConfig builder) {
        p_2 url = (p_2) builder.primaryGauges;
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        ArrayList entries = ((AttributeStore) builder.keys).entries;
        Headers.Builder headers = new Headers.Builder();
        for (int i = 0; i + 1 < entries.size(); i += 2) {
            headers.add((String) entries.get(i), (String) entries.get(i + 1));
        }
        this.request = new Request.Builder()
                .url(url.url)
                .headers(headers.build())
                .method((String) builder.labels, (r3.e_2) builder.gauges)
                .build();
    }

    @Override
    public String toString() {
        return request.toString();
    }
}
