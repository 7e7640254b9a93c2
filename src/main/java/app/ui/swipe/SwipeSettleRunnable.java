/*
 * Either keeps a swipe-dismiss settle animation going frame by frame or, in kind 1, reads the
 * fragment of one of two operations. The constructor used fixes kind, and target and view hold
 * different types for each kind, so run casts them to match.
 */
package app.ui.swipe;

import app.fragment.callbacks.Operation;

import collection.KeyValueMap;

import dismiss.DismissListener;

import drag.DragHelper;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;


public final class SwipeSettleRunnable implements Runnable {
    public final int kind;

    public final Object target;
    /**
     * For kind 0 this says whether the settled view is dismissed; for kind 1 it picks which
     * operation's fragment is read.
     */
    public final boolean animate;
    public final Object view;


    public SwipeSettleRunnable(Operation operation, Operation otherOperation, boolean animate, KeyValueMap arrayMap) {
        this.kind = 1;
        this.view = operation;
        this.target = otherOperation;
        this.animate = animate;
    }

    public SwipeSettleRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean animate) {
        this.kind = 0;
        this.target = swipeDismissBehavior;
        this.view = view;
        this.animate = animate;
    }

    @Override
    public final void run() {
        boolean flag = this.animate;
        Object first = this.target;
        Object second = this.view;
        switch (this.kind) {
            case 0:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) first;
                DragHelper dragHelper = behavior.a;
                View settlingView = (View) second;
                // Keep settling on the next frame until the drag helper is done.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settlingView.postOnAnimation(this);
                } else if (flag && behavior.b != null) {
                    DismissListener dismissListener = behavior.b;
                    dismissListener.onDismiss(settlingView);
                }

                return;
            default:
                Operation operation = (Operation) second;
                Operation otherOperation = (Operation) first;
                if (flag) {
                    otherOperation.fragment.getClass();
                } else {
                    operation.fragment.getClass();
                }

                return;
        }
    }
}
