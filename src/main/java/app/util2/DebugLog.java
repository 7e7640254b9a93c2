package app.util2;

/** The export trace; its only use is as the shared handle the export steps take. */
public final class DebugLog {
    public static final DebugLog INSTANCE = new DebugLog();

    private DebugLog() {
    }
}
