package tasks;

/**
 * The next step after a task: it runs with the finished task and gives the step's result.
 */
public interface TaskStep {

    Object then(TaskHandle task) throws Exception;
}
