package threads;

/**
 * Posts work to the UI (main) thread.
 */
public final class UiThread {

    private UiThread() {
    }

    public static void post(Runnable work) {
        MainThread.post(work);
    }
}
