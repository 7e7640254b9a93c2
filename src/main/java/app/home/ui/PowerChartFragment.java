package app.home.ui;

/** The ride screen's link to the app (hostApp, the XertApp) when a ride starts from it. */
public final class PowerChartFragment {
    public final Object hostApp;

    public PowerChartFragment(Object hostApp) {
        this.hostApp = hostApp;
    }
}
