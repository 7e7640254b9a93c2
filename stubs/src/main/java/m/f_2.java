// Stand-in for appcompat's CascadingMenuPopup under its shrunk name: the open menus and the handler of its delayed steps.
package m;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class f_2 {
    /** Runs the delayed submenu steps, each posted with its menu as token. */
    public final Handler t = new Handler(Looper.getMainLooper());
    /** The menus shown, outermost first. */
    public final ArrayList<e_2> v = new ArrayList<>();
}
