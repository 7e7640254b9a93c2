package app.util2;

/** Told when a job queue has run out of work. */
public interface JobQueueListener {
    void onIdle();
}
