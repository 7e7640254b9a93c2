package tasks;

/**
 * The producer side of a pending task: it can be failed with an exception.
 */
public class TaskSource {

    private volatile Exception error;

    public void setError(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }
}
