package app.model;

/** What a finished settings fetch gave; null means nothing new, so no sync is started. */
public final class SyncResult {
    public final Object settings;

    public SyncResult(Object settings) {
        this.settings = settings;
    }
}
