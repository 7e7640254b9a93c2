// Stand-in for androidx.core's ViewCompat under its shrunk name: the member the app calls.
package Q;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class O_2 {
    private O_2() {
    }

    /**
     * Below API 28, offers a key event the window did not handle to the views under root that
     * hold unhandled-key listeners (tag 2131362870). A key-down is recorded as taken by the first
     * such attached view, so its key-up goes there too; API 28 and up dispatch this themselves.
     */
    public static boolean c(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 28 || root == null) {
            return false;
        }
        Object tag = root.getTag(2131362869);
        N_2 manager = tag instanceof N_2 ? (N_2) tag : null;
        if (manager == null || manager.a == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            for (View view : manager.a.keySet()) {
                ArrayList<?> listeners = (ArrayList<?>) view.getTag(2131362870);
                if (view.isAttachedToWindow() && listeners != null && !listeners.isEmpty()) {
                    if (manager.b == null) {
                        manager.b = new android.util.SparseArray<>();
                    }
                    manager.b.put(event.getKeyCode(), new WeakReference<>(view));
                    return true;
                }
            }
        }
        return false;
    }
}
