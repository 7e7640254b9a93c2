/*
 * Runnable that starts a flash on an interval view, passing its stored time minus one. Kind 0
 * expects an IntervalTargetView that is not disabled, other kinds a MagicIntervalsView, and a null
 * view context skips the call.
 */
package app.chart2;

import android.content.Context;
import android.widget.LinearLayout;

import com.velvono.xertebc.workout.ui.IntervalTargetView;
import com.velvono.xertebc.workout.ui.MagicIntervalsView;

public final class RefreshTask implements Runnable {

    public final Context context;
    public final int kind;
    /**
     * Cast by run according to kind, so the concrete view type must match it.
     */
    public final LinearLayout layout;
    public final long time;

    public RefreshTask(LinearLayout layout, Context context, long time, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.context = context;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        long time = this.time;
        LinearLayout layout = this.layout;
        switch (kind) {
            case 0:
                IntervalTargetView view = (IntervalTargetView) layout;
                if (!view.disabled && view.getContext() != null) {
                    // Example: a time of 12000 passes 11999 to startFlash; the MagicIntervalsView
                    // branch applies the same one-unit offset.
                    long startTime = time - 1;
                    view.startFlash(context, startTime);
                    return;
                }
                return;
            default:
                MagicIntervalsView view2 = (MagicIntervalsView) layout;
                if (view2.getContext() != null) {
                    view2.startFlash(context, time - 1L);
                    return;
                }
        }
    }
}
