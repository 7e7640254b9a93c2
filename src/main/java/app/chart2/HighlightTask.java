/*
 * Runnable that recolours a list of TextView labels inside one of two interval views. Half a
 * second later it hands the same view, context and start time to a RefreshTask of the matching
 * kind through PermissionHelper.runDelayed. Kind 0 targets an IntervalTargetView that must not be
 * disabled; any other kind targets a MagicIntervalsView. When the view's context is null, nothing
 * is coloured and no refresh is scheduled.
 */
package app.chart2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.PermissionHelper;
import com.velvono.xertebc.workout.ui.IntervalTargetView;
import com.velvono.xertebc.workout.ui.MagicIntervalsView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Colours the labels and schedules a {@link RefreshTask} half a second later.
 */
public final class HighlightTask implements Runnable {

    /**
     * Every element must be a TextView, because run casts each one and would throw
     * ClassCastException otherwise.
     */
    public final ArrayList labels;
    public final int kind;
    /**
     * Must be an IntervalTargetView for kind 0 and a MagicIntervalsView for any other kind, since
     * run casts it accordingly.
     */
    public final LinearLayout layout;
    public final int color;
    public final Context context;
    public final long startTime;

    public HighlightTask(LinearLayout layout, ArrayList labels, int color, Context context, long startTime, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.labels = labels;
        this.color = color;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        int color = this.color;
        ArrayList labels = this.labels;
        LinearLayout layout = this.layout;
        switch (kind) {
            case 0:
                IntervalTargetView view = (IntervalTargetView) layout;
                if (!view.disabled && view.getContext() != null) {
                    Iterator i = labels.iterator();
                    Object elem;
                    while (i.hasNext()) {
                        elem = i.next();
                        TextView next = (TextView) elem;
                        next.setTextColor(color);
                    }
                    // Kind 0 here maps to RefreshTask kind 0, and the other branch passes kind 1,
                    // so the view type and its cast stay in step.
                    PermissionHelper.runDelayed(new RefreshTask(view, this.context, startTime, 0), 500L);
                    return;
                }
                return;
            default:
                MagicIntervalsView view2 = (MagicIntervalsView) layout;
                if (view2.getContext() != null) {
                    Iterator i = labels.iterator();
                    Object elem;
                    while (i.hasNext()) {
                        elem = i.next();
                        TextView next = (TextView) elem;
                        next.setTextColor(color);
                    }
                    PermissionHelper.runDelayed(new RefreshTask(view2, this.context, startTime, 1), 500L);
                    return;
                }
        }
    }
}
