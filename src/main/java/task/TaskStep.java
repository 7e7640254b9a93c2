package task;

/**
 * One step of a database job: it takes the input and gives the step's result.
 */
public interface TaskStep {

    Object apply(Object input);
}
