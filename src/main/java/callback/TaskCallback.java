package callback;

/**
 * Told how a task ended: with its result, or with a failure.
 */
public interface TaskCallback extends callbacks.TaskCallback {

    void onResult(Object result);

    void onFailure(Exception error);
}
