package app.compat;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/** The insets animation callbacks set on views, and their dispatch down a view tree. */
public final class InsetsAnimationHelper {
    public static final WeakHashMap<View, InsetsAnimation> callbacks = new WeakHashMap<>();

    public static void setCallback(View view, InsetsAnimation callback) {
        if (callback == null) {
            callbacks.remove(view);
        } else {
            callbacks.put(view, callback);
        }
    }

    /** Tells the view's callback, then its children's, depth first. */
    public static void dispatchStart(View view, Object animation) {
        InsetsAnimation callback = callbacks.get(view);
        if (callback != null) {
            callback.onStart(animation);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchStart(group.getChildAt(i), animation);
            }
        }
    }
}
