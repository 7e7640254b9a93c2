package app.task;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An app bar behavior that flings the header: the scroller runs the fling and each frame moves
 * the header to the scroller's position (see MultiTaskRunnable kind 0).
 */
public class HeaderScrollBehavior<T extends AppBarLayout> extends AppBarLayout.BaseBehavior<T> {
    public OverScroller scroller;
    public int headerOffset;

    /** Moves the view by the change of offset; returns that change. */
    public int setHeaderOffset(CoordinatorLayout parent, View view, int offset) {
        int delta = offset - this.headerOffset;
        if (delta != 0) {
            view.offsetTopAndBottom(delta);
            this.headerOffset = offset;
        }
        return delta;
    }

    /** Snaps through setHeaderOffset, so the kept offset follows the snap. */
    @Override
    public void G(CoordinatorLayout parent, T child) {
        setHeaderOffset(parent, child, -this.headerOffset > child.getHeight() / 2 ? -child.getHeight() : 0);
    }
}
