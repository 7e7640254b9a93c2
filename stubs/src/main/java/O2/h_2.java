// Stand-in for the data transport's EventInternal under its shrunk name: one event ready to be stored and sent.
package O2;

import java.util.Map;

public final class h_2 {
    public final String transportName;
    /** The event code, or null. */
    public final Integer code;
    /** The encoded payload (an O2.m_2). */
    public final Object payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public h_2(String transportName, Integer code, Object payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }
}
