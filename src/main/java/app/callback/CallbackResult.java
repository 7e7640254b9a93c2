package app.callback;

/**
 * A change reported to a ResultCallback: the state before and after it.
 */
public final class CallbackResult {
    public final Object previous;
    public final Object current;

    public CallbackResult(Object previous, Object current) {
        this.previous = previous;
        this.current = current;
    }
}
