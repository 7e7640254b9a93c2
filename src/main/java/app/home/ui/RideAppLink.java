package app.home.ui;

/** The ride screen's link to the app (hostApp, the XertApp) when a ride starts from it. */
public final class RideAppLink {
    public final Object hostApp;

    public RideAppLink(Object hostApp) {
        this.hostApp = hostApp;
    }
}
