package tasks;

/**
 * The producer side of a task that is completed (or failed) from outside.
 */
public class CompletionSource extends TaskSource {
}
