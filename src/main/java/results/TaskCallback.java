package results;

/**
 * Told when a task fails.
 */
public interface TaskCallback {

    void onFailure(Exception error);
}
