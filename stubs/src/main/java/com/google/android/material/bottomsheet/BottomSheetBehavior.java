// Stand-in for com.google.android.material.bottomsheet (AAR not served here): the members the app calls.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.WeakHashMap;

/** The state of a bottom sheet view: expanded shows it whole, collapsed its peek, hidden nothing. */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final WeakHashMap<View, BottomSheetBehavior> BEHAVIORS = new WeakHashMap<>();
    public static final int STATE_SETTLING = 2;

    private V view;
    /** The current state. */
    public int L = STATE_COLLAPSED;
    /** The drag helper that settles the sheet. */
    public W.d_2 M = new W.d_2();

    /** The behavior of a sheet view (made on first use when its parent is no CoordinatorLayout). */
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior b = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
            if (b instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior<V>) b).view = view;
                return (BottomSheetBehavior<V>) b;
            }
        }
        BottomSheetBehavior<V> behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>();
            behavior.view = view;
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        view = child;
        child.setVisibility(L == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        return false;
    }

    /** from() under its minified name. */
    public static BottomSheetBehavior B(View view) {
        return from(view);
    }

    public void setState(int state) {
        K(state);
    }

    /** Moves straight to the state (setStateInternal): a hidden sheet is gone, any other shown. */
    public void K(int state) {
        L = state;
        if (view != null) {
            view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        }
    }

    /** setState under its minified name. */
    public void J(int state) {
        setState(state);
    }

    public int getState() {
        return L;
    }
}
