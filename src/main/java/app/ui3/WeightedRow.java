/*
 * Horizontal row on the chart_trend background colour whose cells, added through addWeightedView,
 * share the width equally.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.ui2.Utils;

public final class WeightedRow extends LinearLayout {
    public WeightedRow(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        int bg = Utils.getCachedColor(context, R.color.chart_trend);
        this.setBackgroundColor(bg);
    }

    public final void addWeightedView(View view) {
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT); // width = 0, weight determines width
        lp.weight = 1;
        // The 1 px margins leave a gap around each cell where the row's background shows.
        lp.setMargins(1, 1, 1, 1);
        addView(view, lp);
    }
}
