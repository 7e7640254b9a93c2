package drag;

import android.view.View;
import android.widget.OverScroller;

/**
 * Moves a released view to its resting place, one animation frame at a time.
 */
public class DragHelper {

    private final OverScroller scroller;
    private View settlingView;

    public DragHelper(View parent) {
        this.scroller = new OverScroller(parent.getContext());
    }

    /** Starts moving view from where it is to (left, top). */
    public void settleViewAt(View view, int left, int top) {
        settlingView = view;
        int startLeft = view.getLeft();
        int startTop = view.getTop();
        scroller.startScroll(startLeft, startTop, left - startLeft, top - startTop);
    }

    /** The view the current drag holds. */
    public View capturedView;

    /** Starts moving the captured view to (left, top); false when it is already there. */
    public boolean settleCapturedViewAt(int left, int top) {
        View view = capturedView;
        boolean moves = view.getLeft() != left || view.getTop() != top;
        settleViewAt(view, left, top);
        return moves;
    }

    /** Moves the view one frame on; true while it has not yet arrived. */
    public boolean continueSettling() {
        View view = settlingView;
        if (view == null) {
            return false;
        }
        boolean running = scroller.computeScrollOffset();
        view.offsetLeftAndRight(scroller.getCurrX() - view.getLeft());
        view.offsetTopAndBottom(scroller.getCurrY() - view.getTop());
        if (!running || scroller.isFinished()) {
            settlingView = null;
            return false;
        }
        return true;
    }
}
