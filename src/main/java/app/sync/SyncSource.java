package app.sync;

/** Where a sync comes from: the worker that does it. */
public final class SyncSource {
    public final SyncWorker syncer;

    public SyncSource(SyncWorker syncer) {
        this.syncer = syncer;
    }
}
