package app.compat;

import android.view.View;
import android.view.WindowInsets;

/** The insets of the window a view is attached to. */
public final class RootInsetsHelper {
    /** Null when the view has no window yet. */
    public static WindowInsetsCompat getRootInsets(View view) {
        WindowInsets root = view.getRootWindowInsets();
        if (root == null) {
            return null;
        }
        WindowInsetsCompat compat = new WindowInsetsCompat(root);
        compat.impl.setWindowInsets(compat);
        compat.impl.setRootView(view.getRootView());
        return compat;
    }
}
