// Stand-in for androidx ContextCompat under its shrunk name: the member the app calls.
package q1;

import android.content.Context;

public final class c0_2 {
    private c0_2() {
    }

    /** getColor: the colour resource in the context's theme. */
    public static int k(Context context, int id) {
        return context.getColor(id);
    }
}
