package app.storage;

import app.storage.sql.SqlStore;
import scheduling.EventStoreDispatcher;

/** What has the uploads of the events still stored planned again: the store and the planner. */
public final class StoreHolder {
    public final SqlStore store;
    public final EventStoreDispatcher.WorkScheduler scheduler;

    public StoreHolder(SqlStore store, EventStoreDispatcher.WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
