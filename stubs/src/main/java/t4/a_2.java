// Stand-in for Crashlytics' report with its session id (shrunk name): the value the app passes on.
package t4;

public final class a_2 {
    public final Object report;
    public final String sessionId;

    public a_2(Object report, String sessionId) {
        this.report = report;
        this.sessionId = sessionId;
    }
}
