package controller;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import crashreport.CrashController;
import metrics.DurationMetric;

/**
 * The crash reporter's controller: report writing, whether collection is on, and how long the
 * reporter has been running.
 */
public class ReportController extends CrashController {

    /** The reporter's timing. */
    public static final class Timing {
        public final DurationMetric metric = new DurationMetric();
    }

    public final AtomicBoolean collectionEnabled = new AtomicBoolean(false);
    public final Timing timing = new Timing();

    public ReportController(File directory) {
        super(directory);
    }
}
