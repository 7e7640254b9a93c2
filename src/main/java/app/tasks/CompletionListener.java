package app.tasks;

/** Told when an operation has completed. */
public interface CompletionListener {
    void onComplete();
}
