package app.sync;

/** Receives the outcome of a sync step. */
public interface ResultCallback extends results.ResultCallback {
    void onResult(Object result);
}
