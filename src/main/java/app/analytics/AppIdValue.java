package app.analytics;

/** An app id as it goes into a log line. */
public final class AppIdValue {
    public final String appId;

    public AppIdValue(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return this.appId;
    }
}
