package app.ui2;

/** Whether a recording exists (active) and is moving on (running), as the ride session holds it. */
public final class RecordingState {
    private static RecordingState instance;

    public static synchronized RecordingState getInstance() {
        if (instance == null) {
            instance = new RecordingState();
        }
        return instance;
    }

    public final boolean isActive() {
        return SessionManager.getInstance().isActive();
    }

    public final boolean isRunning() {
        return SessionManager.getInstance().isRunning();
    }
}
