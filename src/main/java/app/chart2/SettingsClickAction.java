package app.chart2;

/**
 * A click on the alarm settings screen; kind picks the row or value that was tapped (0 to 2 the
 * rows, 3 to 7 the values), handled by the screen's action runner.
 */
public final class SettingsClickAction implements Runnable {
    public final ActionRunnable action;

    public SettingsClickAction(AlarmSettingsFragment fragment, int kind) {
        this.action = new ActionRunnable(fragment, kind);
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
