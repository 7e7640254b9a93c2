/*
 * Supplies the edge-specific arithmetic a SideSheetBehavior needs, with each method choosing
 * between a left-edge formula for mode 0 and a right-edge formula for any other mode. Offsets come
 * from the behavior's l, m, n and o fields. Margins are read and written on leftMargin or
 * rightMargin to match the edge, and velocity tests flip sign between edges. getFraction,
 * isPastHalfway and the right-edge collapsed offset build on getMinOffset and getMaxOffset, so
 * those two set the range positions are measured against.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.factory.ViewFinder;

// Mode 0 handles a sheet on the left edge, any other mode a sheet on the right edge.
public final class SideSheetCallback extends ViewFinder {
    public final int mode;
    public final SideSheetBehavior behavior;

    public SideSheetCallback(SideSheetBehavior sideSheetBehavior, int mode) {
        this.mode = mode;
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final int getCollapsedOffset() {
        switch (this.mode) {
            case 0:
                // Left mode collapses to minus the behavior's l, while right mode reuses the
                // maximum offset.
                return -this.behavior.l;
            default:
                return getMaxOffset();
        }
    }

    @Override
    public final float getFraction(int offset) {
        switch (this.mode) {
            case 0:
                float minOffset = getMinOffset();
                // This is the linear position of offset between the min and max offsets. With l
                // 300 and n and o both 0, the range is -300 to 0, so -150 gives 0.5.
                return (offset - minOffset) / (getMaxOffset() - minOffset);
            default:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                float edge = sideSheetBehavior.m;
                // This is measured from m toward the max offset. With m 1000 and max 700, offset
                // 850 gives (1000 - 850) / 300 = 0.5.
                return (edge - offset) / (edge - getMaxOffset());
        }
    }

    @Override
    public final int getHiddenOffset(View view) {
        switch (this.mode) {
            case 0:
                return view.getRight() + this.behavior.o;
            default:
                return view.getLeft() - this.behavior.o;
        }
    }

    @Override
    public final int getMarginOffset() {
        switch (this.mode) {
            case 0:
                return this.behavior.o;
            default:
                return this.behavior.m;
        }
    }

    @Override
    public final int getMaxOffset() {
        switch (this.mode) {
            case 0:
                return Math.max(0, this.behavior.n + this.behavior.o);
            default:
                // The result is clamped at zero. With m 1000, l 300 and o 0 it is 700, and any l
                // above m yields 0.
                return Math.max(0, this.behavior.m - this.behavior.l - this.behavior.o);
        }
    }

    @Override
    public final int getMinOffset() {
        switch (this.mode) {
            case 0:
                return (-this.behavior.l) - this.behavior.o;
            default:
                return this.behavior.m;
        }
    }

    @Override
    public final int getSheetEdgeMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.mode) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getSheetInnerMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.mode) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getEdge(CoordinatorLayout coordinatorLayout) {
        switch (this.mode) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override
    public final int getSide() {
        switch (this.mode) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final boolean isSwipeToward(float velocity) {
        switch (this.mode) {
            case 0:
                // A positive velocity counts for a left sheet, and a negative one for a right
                // sheet.
                return velocity > 0.0f;
            default:
                return velocity < 0.0f;
        }
    }

    @Override
    public final boolean isPastHalfway(View view) {
        switch (this.mode) {
            case 0:
                // Left mode compares the right edge with half the offset range, which is 150 for
                // -300 to 0. Right mode compares the left edge with the midpoint of max and m,
                // which is 850 for 700 and 1000.
                return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
            default:
                int left = view.getLeft();
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return left > (getMaxOffset() + sideSheetBehavior.m) / 2;
        }
    }

    @Override
    public final boolean isFlingToward(float velocityX, float velocityY) {
        switch (this.mode) {
            case 0:
                // Both edges use the same test: horizontal speed must beat vertical speed and
                // exceed 500 in absolute value. So -600 against 100 passes, while 400 against 100
                // fails.
                if (Math.abs(velocityX) <= Math.abs(velocityY) || Math.abs(velocityX) <= 500) {
                    return false;
                }
                break;
            default:
                if (Math.abs(velocityX) <= Math.abs(velocityY) || Math.abs(velocityX) <= 500) {
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public final void setSheetMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int margin) {
        switch (this.mode) {
            case 0:
                marginLayoutParams.leftMargin = margin;
                break;
            default:
                marginLayoutParams.rightMargin = margin;
                break;
        }
    }

    @Override
    public final boolean shouldHide(View view, float velocity) {
        switch (this.mode) {
            case 0:
                float left = view.getLeft();
                SideSheetBehavior sideSheetBehavior = this.behavior;
                // Projects the edge by velocity times k and hides when the absolute result is
                // above 0.5.
                float distance = Math.abs((velocity * sideSheetBehavior.k) + left);
                sideSheetBehavior.getClass();
                return distance > 0.5f;
            default:
                float right = view.getRight();
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                float distance2 = Math.abs((velocity * sideSheetBehavior2.k) + right);
                sideSheetBehavior2.getClass();
                return distance2 > 0.5f;
        }
    }

    @Override
    public final void updateSheetMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int position, int margin) {
        switch (this.mode) {
            case 0:
                if (position <= this.behavior.m) {
                    marginLayoutParams.leftMargin = margin;
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                int edge = sideSheetBehavior.m;
                if (position <= edge) {
                    // Right mode derives the margin from m and position instead of the margin
                    // argument: m 1000 and position 960 give 40. Once position passes m, nothing
                    // changes.
                    marginLayoutParams.rightMargin = edge - position;
                }
                break;
        }
    }
}
