/*
 * Routes swipes from a SwipeDetector by kind: kind 0 treats the target as a TagFragment and hands
 * the swipe to its activity, and any other kind treats it as a PeriodStatistics that one swipe can
 * finish.
 */
package app.fitness.ui;

import android.app.Activity;
import android.view.View;

import app.metric.MetricKey;
import app.ui3.SwipeCallback;

import com.velvono.xertebc.PeriodStatistics;
import com.velvono.xertebc.home.RecordingActivity;

public final class ActionListener implements SwipeCallback {
    public final int kind;
    public final Object target;

    public ActionListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSwipe(final View view, final int n, final int n2) {
        switch (this.kind) {
            case 0 -> {
                final TagFragment fragment = (TagFragment) this.target;
                // With n of 2 the swipe goes unchanged to the hosting activity if it handles
                // swipes; with n of 1 a RecordingActivity opens the Power "Current" details.
                if (n == 2) {
                    final Activity activity = fragment.getActivity();
                    if (activity instanceof SwipeCallback) {
                        ((SwipeCallback) activity).onSwipe(view, n, n2);
                    }
                } else if (n == 1) {
                    final Activity activity2 = fragment.getActivity();
                    if (activity2 instanceof RecordingActivity) {
                        ((RecordingActivity) activity2).showMetricDetails(new MetricKey("Power", 1, "Current"), "");
                    }
                }
            }
            default -> {
                // Only n == 2 with n2 == 0 finishes the statistics screen; every other swipe is
                // ignored.
                if (n == 2 && n2 == 0) {
                    ((PeriodStatistics) this.target).finish();
                }
            }
        }
    }
}
