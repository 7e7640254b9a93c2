package handlers;

import callbacks.TaskResult;

/**
 * Told how downloading the activity summaries went.
 */
public interface SummaryListCallback {

    void onResult(TaskResult result);
}
