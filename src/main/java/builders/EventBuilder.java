package builders;

import java.util.Map;

import transport.EventPayload;
import transport.EventRecord;

/**
 * Collects an event's parts as they are read back, then builds the record.
 */
public class EventBuilder {

    public String transportName;
    public EventPayload payload;
    public long eventMillis;
    public long uptimeMillis;
    public Integer code;
    public Map metadata;

    /** The record; transport name, payload and metadata must have been set. */
    public EventRecord build() {
        if (transportName == null || payload == null || metadata == null) {
            throw new IllegalStateException("Missing required properties: transportName, payload, metadata");
        }
        return new EventRecord(transportName, payload, eventMillis, uptimeMillis, code, metadata);
    }
}
