package app.crash.event;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import crashreport.CrashController;

/** Writes crash events: one file per session ("<session>.events"), one event per entry. */
public final class EventBuilder {
    public final CrashController controller;

    public EventBuilder(CrashController controller) {
        this.controller = controller;
    }

    /** The event: time (s), type, whether it ended the app, the thread and the stack trace. */
    public final void record(Throwable error, Thread thread, String sessionId, String type, long seconds, boolean fatal) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String entry = seconds + " " + type + (fatal ? " fatal" : "") + " thread=" + thread.getName() + "\n" + trace + "\n";
        this.controller.worker.execute(() -> {
            try {
                this.controller.append(sessionId + ".events", entry);
            } catch (IOException e) {
                // the event is lost; nothing else can record it
            }
        });
    }
}
