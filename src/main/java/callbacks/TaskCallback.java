package callbacks;

/**
 * Receives a task's result.
 */
public interface TaskCallback {

    void onResult(Object result);
}
