/*
 * Answers one axis's questions for list layout without branching at each caller: the parent's
 * usable span between its paddings, and a child's start and end widened by its margins, all in the
 * parent's coordinates so they can be compared directly.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Positions along one axis of a list: type 0 is horizontal, any other type vertical. Child
 * positions include their margins.
 */
public final class BoundsHelper {
    public final RecyclerView.LayoutManager layoutManager;
    public final View parent;
    public final int type;

    public BoundsHelper(RecyclerView.LayoutManager layoutManager, View parent, int type) {
        this.layoutManager = layoutManager;
        this.parent = parent;
        this.type = type;
    }

    public final int getStartAfterPadding() {
        return this.type == 0 ? this.parent.getPaddingLeft() : this.parent.getPaddingTop();
    }

    public final int getEndAfterPadding() {
        View p = this.parent;
        // With a width of 1080 and a right padding of 16, the end is 1064.
        return this.type == 0 ? p.getWidth() - p.getPaddingRight() : p.getHeight() - p.getPaddingBottom();
    }

    public final int getDecoratedStart(View child) {
        ViewGroup.MarginLayoutParams lp = margins(child);
        // With a left of 40 and a left margin of 8, the decorated start is 32.
        return this.type == 0 ? child.getLeft() - lp.leftMargin : child.getTop() - lp.topMargin;
    }

    public final int getDecoratedEnd(View child) {
        ViewGroup.MarginLayoutParams lp = margins(child);
        return this.type == 0 ? child.getRight() + lp.rightMargin : child.getBottom() + lp.bottomMargin;
    }

    public static ViewGroup.MarginLayoutParams margins(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Layout params without margins count as zero margins on every side.
        return lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(0, 0);
    }
}
