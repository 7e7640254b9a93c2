package transport;

import java.util.Map;

/**
 * One telemetry event waiting to be sent: the transport it goes to, its payload, when it
 * happened, an optional code and extra metadata.
 */
public final class EventRecord {

    public final String transportName;
    public final EventPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Integer code;
    public final Map<String, String> metadata;

    public EventRecord(String transportName, EventPayload payload, long eventMillis, long uptimeMillis,
            Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.code = code;
        this.metadata = metadata;
    }
}
