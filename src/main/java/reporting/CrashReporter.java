package reporting;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.velvono.xertebc.XertApp;

import controller.ReportController;

/**
 * The app's crash reporter: it writes reports and breadcrumbs under the app's files directory,
 * tagged with the signed-in user.
 */
public final class CrashReporter {

    /** The reporter's core: when it started and its controller. */
    public static final class Core {
        public final long startTime = System.currentTimeMillis();
        public final ReportController controller;

        Core(ReportController controller) {
            this.controller = controller;
        }
    }

    private static CrashReporter instance;

    public final Core core;
    private volatile String userId;
    private volatile boolean initialized;

    private CrashReporter(File directory) {
        this.core = new Core(new ReportController(directory));
    }

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            Context context = XertApp.getInstance();
            File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
            instance = new CrashReporter(new File(base, "crash-reports"));
        }
        return instance;
    }

    /** Starts the reporter once: later calls do nothing. */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        core.controller.worker.execute(new Runnable() {
            @Override
            public void run() {
                core.controller.directory.mkdirs();
            }
        });
    }

    /** Tags later reports with the user; the change is written to the log. */
    public void setUserId(final String id) {
        this.userId = id;
        core.controller.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    core.controller.writeLog(System.currentTimeMillis() - core.startTime, "user=" + id);
                } catch (IOException e) {
                    // A failed log line is dropped.
                }
            }
        });
    }

    public String getUserId() {
        return userId;
    }
}
