package startup;

import com.velvono.xertebc.XertApp;

import app.home.DispatchRunnable;

/**
 * A start-up step chosen by kind, run on the main thread. Kind 4 runs once the main service has
 * started: when no screen holds a foreground tag any more, the service settles exactly as it does
 * when the last tag is removed.
 */
public final class RunTask implements Runnable {
    public final int kind;

    public RunTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 4) {
            return;
        }
        XertApp app = XertApp.getInstance();
        if (app != null && app.activeTags.isEmpty()) {
            new DispatchRunnable(15, app).run();
        }
    }
}
