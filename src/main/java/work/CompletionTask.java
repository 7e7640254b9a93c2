package work;

/**
 * Work to run once something has completed.
 */
public interface CompletionTask extends Runnable {
}
