package app.transport.builder;

import java.util.HashMap;
import java.util.Map;

import app.transport.EventRecord;

/** Collects an event's parts, then builds the record. */
public final class EventBuilder {
    public String transportName;
    public String encoding;
    public byte[] payload;
    public long eventMillis;
    public long uptimeMillis;
    public Integer code;
    public Map<String, String> metadata = new HashMap<>();

    public final EventBuilder addMetadata(String name, String value) {
        this.metadata.put(name, value == null ? "" : value);
        return this;
    }

    /** The record; the transport name and payload must have been set. */
    public final EventRecord build() {
        if (this.transportName == null || this.payload == null) {
            throw new IllegalStateException("Missing required properties: transportName payload");
        }
        return new EventRecord(this.transportName, this.encoding, this.payload, this.eventMillis, this.uptimeMillis, this.code, this.metadata);
    }
}
