package app.handler;

import android.view.View;

/**
 * Decides how a dragged child view moves: which view may be captured, how far it may go on each
 * axis, and what happens when it is released. By default nothing can be captured and the view
 * stays where it is.
 */
public abstract class DragCallback {
    public abstract boolean tryCaptureView(View view, int pointerId);

    public void onViewDragStateChanged(int state) {
    }

    public void onViewPositionChanged(View view, int left, int top) {
    }

    public void onViewCaptured(View view, int pointerId) {
    }

    public void onViewReleased(View view, float xVelocity, float yVelocity) {
    }

    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public int clampViewPositionHorizontal(View view, int left) {
        return 0;
    }

    public int clampViewPositionVertical(View view, int top) {
        return 0;
    }
}
