// Stand-in for com.google.android.material.sidesheet (AAR not served here): the members the app calls.
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * The state of a sheet at the right edge of its parent: expanded shows the whole sheet, hidden
 * moves it just past the edge.
 */
public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    /** The current state. */
    public int h = STATE_HIDDEN;
    /** The drag helper that settles the sheet (the stand-in's settles at once). */
    public final W.d_2 i = new W.d_2();
    /** Hide friction: how far a fling carries, per unit of velocity. */
    public float k = 0.1f;
    /** The sheet's width. */
    public int l;
    /** The parent's width. */
    public int m;
    /** The sheet's left edge when expanded, relative to the parent's right edge. */
    public int n;
    /** The inner margin between the sheet and the edge. */
    public int o;
    /** The sheet view. */
    public WeakReference<V> p;

    /** Takes the laid-out sheet view and its parent's width, and puts the sheet where its state says. */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        p = new WeakReference<>(child);
        l = child.getWidth();
        m = parent.getWidth();
        n = -l;
        z(child, h == STATE_EXPANDED ? STATE_EXPANDED : STATE_HIDDEN, false);
        return true;
    }

    /** setState: moves the sheet to an expanded or hidden state. */
    public void w(int state) {
        if (state != STATE_EXPANDED && state != STATE_HIDDEN) {
            throw new IllegalArgumentException("STATE_" + state + " should not be set externally.");
        }
        V view = p == null ? null : p.get();
        if (view == null) {
            h = state;
        } else {
            z(view, state, false);
        }
    }

    /** setStateInternal: records the state and shows or hides the sheet view. */
    public void x(int state) {
        h = state;
        V view = p == null ? null : p.get();
        if (view != null) {
            view.setVisibility(state == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Puts the sheet at the position of the state, then takes that state. */
    public void z(View view, int state, boolean settleFromFling) {
        int left = state == STATE_EXPANDED ? m - l - o : m + o;
        view.offsetLeftAndRight(left - view.getLeft());
        x(state);
    }
}
