/*
 * Holds one stored event as public final fields. toBuilder turns it back into an EventBuilder, so
 * a changed copy can be built without touching this record.
 */
package app.transport;

import java.util.HashMap;
import java.util.Map;

import app.transport.builder.EventBuilder;

/** One stored event: transport, encoded payload, times, optional code and metadata. */
public final class EventRecord {
    public final String transportName;
    public final String encoding;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    /**
     * Null when the event has no code; SqlEventStoreTx reads a NULL code column as null.
     */
    public final Integer code;
    public final Map<String, String> metadata;

    public EventRecord(String transportName, String encoding, byte[] payload, long eventMillis, long uptimeMillis,
            Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.encoding = encoding;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.code = code;
        this.metadata = metadata;
    }

    /** A builder holding this event's parts, with a copy of its metadata. */
    public final EventBuilder toBuilder() {
        EventBuilder builder = new EventBuilder();
        builder.transportName = this.transportName;
        builder.encoding = this.encoding;
        // The payload array reference is handed over as it is, so the builder and this record
        // share one array.
        builder.payload = this.payload;
        builder.eventMillis = this.eventMillis;
        builder.uptimeMillis = this.uptimeMillis;
        builder.code = this.code;
        // Copied because EventBuilder.build passes its own map into the record it makes; without
        // the copy, addMetadata on the builder would also change this record.
        builder.metadata = new HashMap<>(this.metadata);
        return builder;
    }
}
