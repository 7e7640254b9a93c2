package app.tasks;

/** Told when an operation failed. */
public interface ErrorListener {
    void onError(Exception exception);
}
