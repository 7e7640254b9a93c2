package queue;

/**
 * Runs the next item of a queue once the current one is done.
 */
public interface QueueRunner extends Runnable {
}
