package crashreport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.TaskHandle;

/**
 * Writes crash reports and the log lines that lead up to them, all on one background worker so
 * the writes never overlap.
 */
public class CrashController {

    /** The single thread every crash-report write runs on. */
    public static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void execute(Runnable work) {
            executor.execute(work);
        }

        public TaskHandle submit(Callable<Object> work) {
            TaskHandle task = new TaskHandle(work);
            executor.execute(task);
            return task;
        }
    }

    public final Worker worker = new Worker();
    public final File directory;

    public CrashController(File directory) {
        this.directory = directory;
    }

    /** Appends one line to the log kept with the next report. */
    public void writeLog(long elapsedMillis, String message) throws IOException {
        append("log.txt", elapsedMillis + " " + message + "\n");
    }

    public void append(String fileName, String text) throws IOException {
        directory.mkdirs();
        FileWriter writer = new FileWriter(new File(directory, fileName), true);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
