/*
 * Lays out six text labels for a magic-intervals readout and makes them all empty, then sizes the
 * title, unit, left and right labels. Only the unit, value and title labels take part in the flash
 * that refresh starts. The flash follows IntervalTargetView's startFlash, except that there is no
 * disabled flag and HighlightTask receives 1 instead of 0. wholeFormat is kept as a field, but
 * none of the code here fills the labels.
 */
package com.velvono.xertebc.workout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Utils;
import app.chart2.HighlightTask;
import app.util2.PermissionHelper;
import screens.Refreshable;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MagicIntervalsView extends LinearLayout implements Refreshable {
    public static final int DEFAULT_TYPE;
    public final DecimalFormat wholeFormat;
    public final TextView titleView;
    public final TextView valueView;
    public final TextView unitView;
    public final TextView leftView;
    public final TextView centerView;
    public final TextView rightView;

    public MagicIntervalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.wholeFormat = Utils.getDecimalFormat("0");
        Utils.getDecimalFormat("0.0");
        LayoutInflater.from(context).inflate(2131558574, this, true);
        this.titleView = (TextView)this.findViewById(2131362592);
        this.valueView = (TextView)this.findViewById(2131362591);
        this.unitView = (TextView)this.findViewById(2131362272);
        this.leftView = (TextView)this.findViewById(2131362508);
        this.centerView = (TextView)this.findViewById(2131362505);
        this.rightView = (TextView)this.findViewById(2131362507);
        this.titleView.setText("");
        this.valueView.setText("");
        this.unitView.setText("");
        this.leftView.setText("");
        this.centerView.setText("");
        this.rightView.setText("");
        AppUtils.applyAutoSizeText(this.titleView);
        AppUtils.setDefaultTextSize(this.unitView);
        AppUtils.applyAutoSizeText(this.leftView);
        AppUtils.setDefaultTextSize(this.rightView);
        this.setBackgroundColor(0);
    }

    @Override
    public final void refresh() {
        this.startFlash(this.getContext(), 4L);
    }

    public final void startFlash(final Context context, long count) {
        // There is no disabled check, so a flash always starts when count is non-zero and the view
        // has a context.
        if (count != 0L && this.getContext() != null) {
            ArrayList views = new ArrayList();
            views.add(this.unitView);
            views.add(this.valueView);
            views.add(this.titleView);
            final int flashColor = Utils.getCachedColor(context, 2131099792);
            final int normalColor = Utils.getCachedColor(context, 2131099714);

            for (TextView view : (ArrayList<TextView>)views) {
                view.setTextColor(flashColor);
            }

            // The 500 ms delay and the count match IntervalTargetView, so both views flash in step
            // when they are refreshed together.
            PermissionHelper.runDelayed(new HighlightTask(this, views, normalColor, context, count, 1), 500L);
        }

    }

    static {
        DEFAULT_TYPE = 0;
    }
}
