// Stand-in for a shrunk view-message holder: the view (weakly held) and the flag for the message shown on it.
package H1;

import android.view.View;

import java.lang.ref.WeakReference;

public final class c_2 {
    public final WeakReference<View> b;
    /** Show the message for longer. */
    public final boolean d;

    public c_2(View view, boolean longer) {
        this.b = new WeakReference<>(view);
        this.d = longer;
    }
}
