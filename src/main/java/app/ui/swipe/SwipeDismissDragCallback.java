/*
 * Drives a swipe-to-dismiss gesture for a SwipeDismissBehavior as a drag-helper callback. Capture
 * records the pointer and the starting left edge, position changes fade the view, and clamping
 * limits horizontal travel to one view width in the allowed directions. Release picks a dismiss or
 * snap-back target and settles to it, posting a SwipeSettleRunnable each frame. activePointerId
 * returns to -1 on release.
 */
package app.ui.swipe;

import app.compat.ViewCompat;
import app.handler.DragCallback;

import dismiss.DismissEvent;
import dismiss.DismissListener;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import manager.MetricsBuilder;

public final class SwipeDismissDragCallback extends DragCallback {

    public final SwipeDismissBehavior behavior;
    /**
     * Left edge at capture; all clamping, fading and release targets are measured from it.
     */
    public int originalLeft;
    /**
     * A value of -1 means no pointer owns the view; tryCaptureView only accepts a pointer while
     * this is -1 or the same pointer.
     */
    public int activePointerId;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // d is true only for the duration of requestDisallowInterceptTouchEvent on the parent.
            swipeDismissBehavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.d = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        DismissListener dismissListener = this.behavior.b;
        if (dismissListener != null) {
            DismissEvent dragDismissDelegate = dismissListener.event;
            // State 0 (idle) restores the listener callback's timeout, 1 and 2 (dragging,
            // settling) pause it, and other values do nothing.
            switch (state) {
                case 0:
                    MetricsBuilder.getInstance().restoreTimeout(dragDismissDelegate.callback);
                    break;
                case 1:
                case 2:
                    MetricsBuilder.getInstance().pauseTimeout(dragDismissDelegate.callback);
                    break;
            }
        }
    }

    // Fades the view out as it moves between the behavior's start and end drag fractions.
    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float fadeStart = width * swipeDismissBehavior.f;
        float fadeEnd = view.getWidth() * swipeDismissBehavior.g;
        float distance = Math.abs(left - this.originalLeft);
        // Example: width 400, f 0.1 and g 0.6 give fadeStart 40 and fadeEnd 240; a distance of 140
        // yields alpha 1 - 100/200 = 0.5.
        if (distance <= fadeStart) {
            view.setAlpha(1.0f);
        } else if (distance >= fadeEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - (distance - fadeStart) / (fadeEnd - fadeStart)), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        int targetLeft;
        boolean dismiss = false;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A fling decides by direction: e of 2 dismisses either way, 0 only toward the end edge
        // (right in LTR, left in RTL), and 1 only toward the start edge; other e values never
        // dismiss on a fling.
        if (xVelocity != 0.0f) {
            WeakHashMap<View, Object> tags = ViewCompat.viewMap;
            int layoutDirection = view.getLayoutDirection();
            int isRtl = 1;
            if (layoutDirection != 1) {
                isRtl = 0;
            }
            int swipeDirection = swipeDismissBehavior.e;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                if (isRtl != 0) {
                    dismiss = xVelocity < 0.0f;
                } else {
                    dismiss = xVelocity > 0.0f;
                }
            } else if (swipeDirection == 1) {
                dismiss = isRtl != 0 ? xVelocity > 0.0f : xVelocity < 0.0f;
            }
        } else if (Math.abs(view.getLeft() - this.originalLeft) >= Math.round(view.getWidth() * 0.5f)) {
            dismiss = true;
        }
        if (dismiss) {
            // The dismiss target is one full width past originalLeft, on the side of the fling or,
            // with zero velocity, on the side of the current offset.
            if (xVelocity < 0.0f || view.getLeft() < this.originalLeft) {
                targetLeft = this.originalLeft - width;
            } else {
                targetLeft = this.originalLeft + width;
            }
        } else {
            targetLeft = this.originalLeft;
        }
        // If the helper still has to move the view, the runnable settles it frame by frame and
        // reports the dismiss at the end; otherwise the listener is told at once.
        if (swipeDismissBehavior.a.settleCapturedViewAt(targetLeft, view.getTop())) {
            SwipeSettleRunnable swipeSettleRunnable = new SwipeSettleRunnable(swipeDismissBehavior, view, dismiss);
            WeakHashMap<View, Object> tags2 = ViewCompat.viewMap;
            view.postOnAnimation(swipeSettleRunnable);
        } else if (dismiss) {
            DismissListener dismissListener = swipeDismissBehavior.b;
            if (dismissListener != null) {
                dismissListener.onDismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        // Rejects a second pointer while one holds the view, and leaves the final decision to the
        // behavior's w check.
        return (this.activePointerId == -1 || this.activePointerId == pointerId) && this.behavior.w(view);
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        int minLeft;
        int maxLeft;
        WeakHashMap<View, Object> tags = ViewCompat.viewMap;
        boolean isRtl = true;
        if (view.getLayoutDirection() != 1) {
            isRtl = false;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int swipeDirection = swipeDismissBehavior.e;
        // Example for e 0 in LTR with originalLeft 0 and width 300: left is clamped to 0..300, so
        // the view can only move right.
        if (swipeDirection == 0) {
            if (isRtl) {
                minLeft = this.originalLeft - view.getWidth();
                maxLeft = this.originalLeft;
            } else {
                minLeft = this.originalLeft;
                maxLeft = view.getWidth() + this.originalLeft;
            }
        } else if (swipeDirection != 1) {
            minLeft = this.originalLeft - view.getWidth();
            maxLeft = view.getWidth() + this.originalLeft;
        } else if (isRtl) {
            minLeft = this.originalLeft;
            maxLeft = view.getWidth() + this.originalLeft;
        } else {
            minLeft = this.originalLeft - view.getWidth();
            maxLeft = this.originalLeft;
        }
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top locks vertical movement.
        return view.getTop();
    }
}
