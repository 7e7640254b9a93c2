package app.handler;

/** A listener entry of a DebugLog, pointing back at the log that owns it. */
public final class DebugLogListener {
    public final DebugLog owner;

    public DebugLogListener(DebugLog owner) {
        this.owner = owner;
    }
}
