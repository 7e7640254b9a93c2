// Stand-in for Crashlytics' session event model under its shrunk name: one event of a session's log.
package A4;

public final class e_2 {
    public final long timestamp;
    public final String type;

    public e_2(long timestamp, String type) {
        this.timestamp = timestamp;
        this.type = type;
    }
}
