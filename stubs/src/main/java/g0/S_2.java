// Stand-in for androidx.fragment's FragmentTransitionImpl under its shrunk name: the helper the app calls.
package g0;

import android.graphics.Rect;
import android.view.View;

public abstract class S_2 {
    /** getBoundsOnScreen: rect becomes the view's bounds in screen coordinates. */
    public static void g(Rect rect, View view) {
        if (view.isAttachedToWindow()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        } else {
            rect.setEmpty();
        }
    }
}
