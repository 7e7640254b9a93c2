package app.sync;

/** One step of a sync: the dispatcher that asked for it (owner), its kind and status. */
public final class SyncStep {
    public final Object owner;
    public final int kind;
    public final Boolean status;

    public SyncStep(Object owner, int kind, Boolean status) {
        this.owner = owner;
        this.kind = kind;
        this.status = status;
    }
}
