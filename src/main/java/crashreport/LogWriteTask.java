package crashreport;

import java.io.IOException;

/**
 * Writes one log line on the controller's worker; a failed write is dropped.
 */
public final class LogWriteTask implements Runnable {

    public final CrashController controller;
    public final long elapsedMillis;
    public final String message;

    public LogWriteTask(CrashController controller, long elapsedMillis, String message) {
        this.controller = controller;
        this.elapsedMillis = elapsedMillis;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            controller.writeLog(elapsedMillis, message);
        } catch (IOException e) {
            // Logging must never crash the app.
        }
    }
}
