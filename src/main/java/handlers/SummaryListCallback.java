package handlers;

/**
 * Told how downloading the activity summaries went (a callbacks.TaskResult).
 */
public interface SummaryListCallback {
    void onResult(Object result);
}
