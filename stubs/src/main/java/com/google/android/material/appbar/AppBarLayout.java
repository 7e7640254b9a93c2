// Stand-in for com.google.android.material.appbar (AAR not served here): the members the app calls.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical bar that can show itself "lifted" (raised) while the content under it is scrolled. */
public class AppBarLayout extends LinearLayout {
    /** Lift on scroll: the bar lifts while the scrolling content is away from its top. */
    public boolean y;
    private boolean lifted;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        y = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "liftOnScroll", false);
    }

    /** Whether the bar should be lifted for this scrolling view (it is scrolled away from its top). */
    public boolean f(View scrollingView) {
        return scrollingView != null && (scrollingView.canScrollVertically(-1) || scrollingView.getScrollY() > 0);
    }

    /** Sets the lifted state (shown as the selected state); true when it changed. */
    public boolean e(boolean lifted) {
        if (this.lifted == lifted) {
            return false;
        }
        this.lifted = lifted;
        setSelected(lifted);
        refreshDrawableState();
        return true;
    }

    /** The behavior that scrolls an app bar inside a CoordinatorLayout. */
    public static class BaseBehavior<T extends AppBarLayout> extends CoordinatorLayout.Behavior<T> {

        /** snapToChildIfNeeded: a bar left part-way scrolled off settles fully shown or fully off, whichever is nearer. */
        public void G(CoordinatorLayout parent, T child) {
            int offset = child.getTop() - parent.getPaddingTop();
            int target = -offset > child.getHeight() / 2 ? -child.getHeight() : 0;
            child.offsetTopAndBottom(target - offset);
        }

        /** The coordinator's first scrolling child (list or scroll view), or null. */
        public static View D(CoordinatorLayout parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof RecyclerView || child instanceof NestedScrollView || child instanceof ScrollView || child instanceof AbsListView) {
                    return child;
                }
            }
            return null;
        }
    }
}
