package app.activities.data;

/**
 * The process-wide tracker of stored activities. Getting it makes sure it exists before an
 * activity's own database is opened.
 */
public final class ActivityTracker {
    public static ActivityTracker instance;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }
}
