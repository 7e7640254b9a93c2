package scheduling;

import persistence.SqlEventStoreTx;
import transport.TransportContext;

/** Stores events and has their transport context's upload scheduled. */
public final class EventStoreDispatcher {
    /** Plans the upload of a transport context's stored events. */
    public interface WorkScheduler {
        /** attempt counts from 1; force replaces an upload already planned. */
        void schedule(TransportContext context, int attempt, boolean force);
    }

    public final SqlEventStoreTx eventStore;
    public final WorkScheduler scheduler;

    public EventStoreDispatcher(SqlEventStoreTx eventStore, WorkScheduler scheduler) {
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }
}
