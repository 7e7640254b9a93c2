package sync;

/**
 * A ride upload in progress; worker is the job doing it.
 */
public class UploadTask {

    public Object worker;

    public UploadTask(Object worker) {
        this.worker = worker;
    }
}
