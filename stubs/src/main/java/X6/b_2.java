// Stand-in for the keyboard-visibility library's layout listener under its shrunk name: tracks whether the soft keyboard is open.
package X6;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * After each layout of the activity's main view: the keyboard counts as open when the visible
 * part of the window is less than 85% of the root view's height.
 */
public final class b_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    /** Who asked to be told (the screen). */
    public final Object listener;
    public boolean visible;

    public b_2(View view, Object listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int rootHeight = view.getRootView().getHeight();
        visible = rootHeight > 0 && rootHeight - frame.height() > rootHeight * 0.15f;
    }
}
