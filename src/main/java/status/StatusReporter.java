package status;

/**
 * A status reporter that can be handed a message from code holding it only as an Object.
 */
public interface StatusReporter extends threads.StatusReporter {

    static void report(StatusReporter reporter, String message) {
        reporter.report(message);
    }
}
