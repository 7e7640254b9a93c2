package app.analytics;

import android.app.job.JobParameters;

/** A job service told that its upload job is done. */
public interface JobCallback {
    void onJobFinished(JobParameters params);
}
