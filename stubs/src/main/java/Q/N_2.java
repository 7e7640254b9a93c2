// Stand-in for androidx.core's unhandled-key-event manager under its shrunk name: the fields the app reads and sets.
package Q;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Kept in a root view's tag below API 28: which views hold unhandled-key listeners, which view
 * took each key code that is down, and the last event routed.
 */
public final class N_2 {
    /** Views that hold listeners, while dispatch runs. */
    public WeakHashMap<View, Boolean> a;
    /** Key code to the view that handled its key-down. */
    public SparseArray<WeakReference<View>> b;
    /** The last event routed before the hierarchy, so it is routed once. */
    public WeakReference<KeyEvent> c;
}
