// Stand-in for the measurement SDK's loggable app id under its shrunk name.
package v3;

/** An app id in a log line: only its start is shown. */
public final class L {
    public final String appId;

    public L(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId.length() <= 4 ? appId : appId.substring(0, 4) + "...";
    }
}
