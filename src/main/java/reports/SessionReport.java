package reports;

import java.io.File;

/**
 * A crash report of one app session, waiting to be sent.
 */
public class SessionReport {

    public final String sessionId;
    public final File file;

    public SessionReport(String sessionId, File file) {
        this.sessionId = sessionId;
        this.file = file;
    }
}
