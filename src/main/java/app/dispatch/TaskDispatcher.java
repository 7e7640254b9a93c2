package app.dispatch;

/** A link of named values for a description: first and second change as the chain is built. */
public final class TaskDispatcher {
    public final int kind;
    public Object first;
    public Object second;

    public TaskDispatcher(int kind, boolean unused) {
        this.kind = kind;
    }
}
