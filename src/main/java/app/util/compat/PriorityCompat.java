package app.util.compat;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Display times stretched to what accessibility settings ask for (release 29 and up). */
public final class PriorityCompat {
    /** Short (-1) and long (0) become 1.5 s and 2.75 s first; the result is in milliseconds. */
    public static int resolvePriority(Context context, int priority) {
        int millis = priority == -1 ? 1500 : priority == 0 ? 2750 : priority;
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return millis;
        }
        return manager.getRecommendedTimeoutMillis(millis, AccessibilityManager.FLAG_CONTENT_CONTROLS | AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
