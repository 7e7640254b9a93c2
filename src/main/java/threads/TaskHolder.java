package threads;

/**
 * Holds a task to be run later.
 */
public class TaskHolder {

    public final Runnable task;

    public TaskHolder(Runnable task) {
        this.task = task;
    }
}
