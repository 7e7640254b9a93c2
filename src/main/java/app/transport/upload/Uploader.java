package app.transport.upload;

import app.transport.store.SqlEventStoreTx;

/** Sends stored events; store holds them and metrics counts what was dropped. */
public final class Uploader {
    public final Object store;
    public final Object metrics;

    public Uploader(SqlEventStoreTx store) {
        this.store = store;
        this.metrics = store;
    }
}
