package crashreport;

/**
 * The crash reporter: its start time (log lines are stamped relative to it) and its controller.
 */
public class CrashCore {

    public final long startTime;
    public final CrashController controller;

    public CrashCore(CrashController controller) {
        this.startTime = System.currentTimeMillis();
        this.controller = controller;
    }
}
