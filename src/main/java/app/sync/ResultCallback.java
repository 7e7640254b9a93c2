package app.sync;

/** Receives the outcome of a sync step. */
public interface ResultCallback {
    void onResult(Object result);
}
