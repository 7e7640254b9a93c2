package results;

/**
 * Told when a task ends: its result, or its failure.
 */
public interface TaskCallback extends callback.TaskCallback {

    void onResult(Object result);

    void onFailure(Exception error);
}
