/*
 * Vertical container on the chart_trend background colour. Rows added by addRow split the height
 * equally, and with WeightedRow cells this forms a grid; three rows, for example, each get a third
 * of the height.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.content.Context;
import android.widget.LinearLayout;

import app.ui2.Utils;

public class GridLayout extends LinearLayout {

    public GridLayout(Context context) {
        this(context, 0);
        setOrientation(VERTICAL);
        int bg = Utils.getCachedColor(context, R.color.chart_trend);
        setBackgroundColor(bg);
    }

    public void setMaxColumns(int columns) {
    }

    public final WeightedRow addRow() {
        WeightedRow row = new WeightedRow(getContext());
        row.setOrientation(HORIZONTAL);
        // A height of 0 with weight 1 makes each row's height come only from its share of the
        // weight.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0); // height = 0, weight determines height
        params.weight = 1;
        row.setLayoutParams(params);
        this.addView(row);
        return row;
    }

    public GridLayout(Context context, int i) {
        super(context);
        setOrientation(VERTICAL);
        int bg = Utils.getCachedColor(context, R.color.chart_trend);
        setBackgroundColor(bg);
    }
}
