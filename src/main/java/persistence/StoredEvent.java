package persistence;

import transport.EventRecord;
import transport.TransportContext;

/**
 * An event as read from the store, with its row id and its transport context.
 */
public final class StoredEvent {

    public final long id;
    public final TransportContext transportContext;
    public final EventRecord event;

    public StoredEvent(long id, TransportContext transportContext, EventRecord event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
