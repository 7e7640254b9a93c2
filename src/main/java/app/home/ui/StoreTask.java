package app.home.ui;

import java.util.ArrayList;

import app.service.ComponentDispatcher;
import app.storage.StoreHolder;
import transport.TransportContext;

/**
 * A critical section of the event store. Kind 12: every transport context that has stored events
 * gets its upload planned, as a first attempt.
 */
public final class StoreTask {
    public final int kind;
    public final StoreHolder holder;

    public StoreTask(int kind, StoreHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    public Object execute() {
        // ComponentDispatcher's store operation lists the contexts that have events.
        ArrayList contexts = (ArrayList) this.holder.store.database.inTransaction(new ComponentDispatcher(this.kind)::apply);
        for (Object context : contexts) {
            this.holder.scheduler.schedule((TransportContext) context, 1, false);
        }
        return null;
    }
}
