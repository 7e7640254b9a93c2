// Stand-in for androidx.transition's ViewGroupUtils under its shrunk name: the call the app makes.
package z0;

import android.view.ViewGroup;

public final class A_2 {
    private A_2() {
    }

    /** Suppresses (or resumes) layout passes of the group while a transition runs. */
    public static void b(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
