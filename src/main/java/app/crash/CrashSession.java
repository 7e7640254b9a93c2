package app.crash;

import java.util.concurrent.atomic.AtomicBoolean;

/** One run of the app as crash reports see it: its id, and whether it was closed. */
public final class CrashSession {
    public final String id;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public CrashSession(String id) {
        this.id = id;
    }
}
