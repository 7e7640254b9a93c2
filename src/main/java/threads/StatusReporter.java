package threads;

/**
 * Reports a status word (such as "end") to whoever follows a job.
 */
public interface StatusReporter {

    void report(String status);
}
