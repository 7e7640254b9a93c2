package app.storage.sql;

import app.home.ui.StoreTask;
import persistence.SqlEventStoreTx;

/** The event store's database as the guard of its critical sections: each runs in one transaction. */
public final class SqlStore {
    public final SqlEventStoreTx database;

    public SqlStore(SqlEventStoreTx database) {
        this.database = database;
    }

    /** Runs the section inside a transaction of the store's database and returns its result. */
    public Object enqueue(StoreTask section) {
        return this.database.inTransaction(db -> section.execute());
    }
}
