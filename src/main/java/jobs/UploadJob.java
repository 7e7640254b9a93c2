package jobs;

import holders.ContextHolder;

/**
 * A scheduled upload of stored telemetry for one delivery context.
 */
public class UploadJob {

    public final ContextHolder holder;

    public UploadJob(ContextHolder holder) {
        this.holder = holder;
    }
}
