// Stand-in for androidx.recyclerview (AAR not served here): the members the app calls.
package androidx.recyclerview.widget;

import android.content.Context;

/** Stacks a RecyclerView's items in one column (VERTICAL) or one row (HORIZONTAL). */
public class LinearLayoutManager extends u0.G_2 {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;

    public LinearLayoutManager(int orientation) {
        setOrientation(orientation);
    }

    public LinearLayoutManager(Context context) {
        this(VERTICAL);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation);
        if (reverseLayout) {
            throw new UnsupportedOperationException("reverse layout is not supported by this stand-in");
        }
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }
}
