package app.crash;

import app.crash.event.EventBuilder;

/** Records the app's non-fatal errors for the current crash-report session. */
public final class CrashHandler {
    public CrashSession session;
    public final EventBuilder eventBuilder;

    public CrashHandler(EventBuilder eventBuilder) {
        this.eventBuilder = eventBuilder;
    }

    /** The current session's id; null before a session started. */
    public final String getSessionId() {
        CrashSession current = this.session;
        return current == null ? null : current.id;
    }
}
