/*
 * Vertical LinearLayout used as a grid of transparent horizontal rows. addRow and
 * addRowWrapContent append a row whose height has weight 1, so rows share the container's height
 * equally; the returned XertGridRow then takes the cells. add gives each cell zero width and
 * weight 1 so cells split the row evenly, while addWrapContent and addFlexibleWidth size a cell to
 * its content; every cell fills the row's height and has a 1-pixel margin on each side.
 */
package com.velvono.xertebc.UI;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;

public class XertGridLayout extends LinearLayout {

    public XertGridLayout(Context context) {
        this(context, 1);
    }

    public XertGridLayout(Context context, int rowCount) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Util.resolveColor(context, R.color.transparent));
    }

    public XertGridRow addRow() {
        XertGridRow row = new XertGridRow(getContext());
        row.setOrientation(HORIZONTAL);

        // Height 0 with weight 1: three rows in a 300-pixel container get 100 pixels each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        row.setLayoutParams(params);

        addView(row);

        return row;
    }

    public XertGridRow addRowWrapContent() {
        XertGridRow row = new XertGridRow(getContext());
        row.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        params.weight = 1;
        row.setLayoutParams(params);

        addView(row);

        return row;
    }

    public void setMaxColumns(int count) {
    }

    public static class XertGridRow extends LinearLayout {
        public XertGridRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(Util.resolveColor(context, R.color.transparent));
        }


        public void add(View view) {
            // Four cells in a 400-pixel row each take 2 pixels of horizontal margin and split the
            // remaining 392, 98 pixels apiece.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMargins(1,1,1,1);
            addView(view, params);
        }

        public void addWrapContent(View view) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.setMargins(1,1,1,1);
            addView(view, params);
        }

        public void addFlexibleWidth(View view) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.setMargins(1,1,1,1);
            addView(view, params);
        }

    }
}
