// Stand-in for androidx's AccessibilityViewCommand under its shrunk name: the member the app implements.
package R;

import android.view.View;

/** Performs an accessibility action on view; true when it was handled. */
public interface p_2 {
    boolean c(View view);
}
