/*
 * Holds the Runnable that AsyncJobs.submit records for a job id.
 */
package app.util2;

public final class PendingTask {
    public Runnable action;
}
