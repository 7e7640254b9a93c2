package items;

/**
 * Holds the activity details screen that a background task reports to (the screen may be
 * gone by the time the task ends, so users check it before use).
 */
public final class ActivityItemHolder {
    public Object activityView;
}
