package app.compat;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Per-view state kept outside the views: running animators (viewMap) and views that asked for
 * insets (viewRegistry). Weak keys, so detached views drop out.
 */
public final class ViewCompat {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
    public static final WeakHashMap<View, Object> viewRegistry = new WeakHashMap<>();
}
