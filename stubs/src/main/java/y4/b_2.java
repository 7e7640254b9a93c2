// Stand-in for the data transport's EventInternal.Builder under its shrunk name: the fields the app fills and the build.
package y4;

import java.util.Collections;
import java.util.Map;

public final class b_2 {
    /** Transport name. */
    public String a;
    /** Code, or null. */
    public Integer b;
    /** Encoded payload. */
    public Object c;
    /** Event time (ms). */
    public Long d;
    /** Uptime (ms). */
    public Long e;
    /** Metadata. */
    public Map<String, String> f;

    /** build: the transport name, payload, both times and the metadata are required. */
    public O2.h_2 e() {
        String missing = "";
        if (a == null) {
            missing += " transportName";
        }
        if (c == null) {
            missing += " encodedPayload";
        }
        if (d == null) {
            missing += " eventMillis";
        }
        if (e == null) {
            missing += " uptimeMillis";
        }
        if (f == null) {
            missing += " autoMetadata";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new O2.h_2(a, b, c, d, e, Collections.unmodifiableMap(f));
    }
}
