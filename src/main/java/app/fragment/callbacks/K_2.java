package app.fragment.callbacks;

import android.view.View;

import java.util.ArrayList;

/** Visibility of the views a fragment transition moves. */
public final class K_2 {
    /** Gives every view in the list the visibility (View.VISIBLE, INVISIBLE or GONE). */
    public static void a(int visibility, ArrayList views) {
        for (int i = views.size() - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
