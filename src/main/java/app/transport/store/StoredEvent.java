package app.transport.store;

import app.transport.EventRecord;
import app.transport.TransportContext;

/** An event as read from the store, with its row id and transport context. */
public final class StoredEvent {
    public final long id;
    public final TransportContext context;
    public final EventRecord event;

    public StoredEvent(long id, TransportContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
