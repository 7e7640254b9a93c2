package app.factory;

import android.view.View;

/** Looks up the views of an inflated layout for a binding. */
public final class ViewBindings {
    /** The descendant of root with this id, or null, so callers can check required views. */
    public static View findChildViewById(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }
}
