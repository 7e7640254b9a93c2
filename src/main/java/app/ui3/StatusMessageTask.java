package app.ui3;

import app.ui2.MultiCallback;

/**
 * Runnable that shows a fixed message on the SyncFragment held as the given MultiCallback's
 * target: mode 0 shows the failure text, any other mode shows success. showStatus then schedules
 * the text to be cleared.
 */
public final class StatusMessageTask implements Runnable {
    public final int mode;
    public final MultiCallback source;

    public StatusMessageTask(MultiCallback source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SyncFragment.showStatus((SyncFragment) this.source.target, "Failed (no network");
                return;
            default:
                SyncFragment.showStatus((SyncFragment) this.source.target, "Success!");
                return;
        }
    }
}
