package app.callbacks;

/**
 * Runs the synchronous part of a task when it is its turn: as the listener of a job queue, when
 * the queue has run out of work.
 */
public interface TaskCallback extends app.util2.JobQueueListener {
    void runSyncCallback();

    @Override
    default void onIdle() {
        runSyncCallback();
    }
}
