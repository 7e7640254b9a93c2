package tasks;

import app.util2.PendingTask;

/**
 * Told when a submitted job has finished, or failed.
 */
public interface CompletionListener {

    void onComplete(PendingTask task);

    void onError(Exception error);
}
