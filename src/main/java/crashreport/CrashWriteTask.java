/*
 * Turns one uncaught throwable into a text file in the controller's directory, unless the crash
 * settings turn collection off; as a Callable it fits the controller worker's submit.
 */
package crashreport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;

import crashsettings.SettingsSource;

/**
 * Writes the report for one uncaught exception: time, thread and stack trace.
 */
public final class CrashWriteTask implements Callable<Object> {

    public final CrashController controller;
    public final long timeMillis;
    public final Throwable error;
    public final Thread thread;
    public final SettingsSource settings;

    public CrashWriteTask(CrashController controller, long timeMillis, Throwable error, Thread thread, SettingsSource settings) {
        this.controller = controller;
        this.timeMillis = timeMillis;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Object call() throws Exception {
        // A null settings source counts as collection on; only an explicit false skips the write,
        // and then no file is created.
        if (settings != null && !settings.collectReports) {
            return null;
        }
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        // With timeMillis 1000 this writes crash-1000.txt; append opens in append mode, so two
        // crashes stamped with the same millisecond share one file.
        controller.append("crash-" + timeMillis + ".txt",
                "time=" + timeMillis + "\nthread=" + thread.getName() + "\n" + trace);
        return null;
    }
}
