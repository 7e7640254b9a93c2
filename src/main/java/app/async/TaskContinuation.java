package app.async;

/** Continues a chain of tasks: given the previous step's outcome, submits the next step. */
public interface TaskContinuation {
    AsyncResult onSubmitTask(Object completed);
}
