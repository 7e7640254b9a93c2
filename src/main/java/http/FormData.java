/*
 * Sends a form body made by joining names and values by index into name=value pairs separated by
 * '&', as UTF-8 bytes. The bytes are rebuilt on every call, so contentLength and writeTo each
 * encode again. The two lists must not change between those calls, or the declared length won't
 * match what is written.
 */
package http;

import java.util.List;

import okhttp3.MediaType;
import okio.BufferedSink;

/**
 * A form body: names and values, already URL-encoded and aligned by index, sent as
 * name=value&name=value.
 */
public class FormData extends r3.e_2 {
    private static final MediaType CONTENT_TYPE = MediaType.get("application/x-www-form-urlencoded");
    public final List names;
    public final List values;

    public FormData(List names, List values) {
        this.names = names;
        this.values = values;
    }

    /**
     * For example, names [a, b] and values [1, 2] give "a=1&b=2". values must hold at least as
     * many entries as names, or get throws.
     */
    private byte[] encoded() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                out.append('&');
            }
            out.append((String) names.get(i)).append('=').append((String) values.get(i));
        }
        return out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return encoded().length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        sink.write(encoded());
    }
}
