package app.callbacks;

/** Runs the synchronous part of a task when it is its turn. */
public interface TaskCallback {
    void runSyncCallback();
}
