package app.handler;

/** A listener entry of a DebugLog, pointing back at the log that owns it. */
public final class BaseFragment2 {
    public final DebugLog owner;

    public BaseFragment2(DebugLog owner) {
        this.owner = owner;
    }
}
