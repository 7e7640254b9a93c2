package callback;

/**
 * Told how a task ended: with its result, or with a failure.
 */
public interface TaskCallback {

    void onResult(Object result);

    void onFailure(Exception error);
}
