package stream;

/**
 * The channel an extension's data stream writes to; the consumer side cancels it when it no
 * longer needs values.
 */
public abstract class StreamEmitter {

    private Runnable cancelListener;

    /** Hands one event (a data, clear or other stream event) to the consumer. */
    public abstract void emit(Object event);

    public synchronized void setCancelListener(Runnable listener) {
        this.cancelListener = listener;
    }

    /** Called by the consumer side when it stops listening. */
    public void cancel() {
        Runnable listener;
        synchronized (this) {
            listener = cancelListener;
            cancelListener = null;
        }
        if (listener != null) {
            listener.run();
        }
    }
}
