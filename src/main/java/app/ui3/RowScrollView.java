package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling strip around one row of items. getRow returns the row, creating a
 * horizontal one on first use when none was added.
 */
public class RowScrollView extends HorizontalScrollView {
    public RowScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public final WeightedRow getRow() {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child instanceof WeightedRow) {
                return (WeightedRow) child;
            }
        }
        WeightedRow row = new WeightedRow(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        return row;
    }
}
