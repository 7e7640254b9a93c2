/*
 * A swipe listener whose mode says which owner it serves: mode 0 serves a LiveGraphFragment and
 * mode 1 an AthleteLiveDataActivity. For the fragment, a right swipe notifies an auto-dimming
 * host. A tap on the fragment cycles the graph through its four time windows, saves the choice for
 * the data source, reloads the data and restarts the refresh timer at the new interval. Apart from
 * mode 1's swipe up, which finishes the activity, other modes ignore every gesture.
 */
package app.home.ui;

import android.content.Context;

import app.fragment.callbacks.HostActivity;
import app.sample.SampleFilter;
import app.tasks2.DispatchRunnable;
import app.ui3.AutoDimActivity;
import app.ui3.SwipeTouchListener;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import route.tracking.AppSettings;

import com.velvono.xertebc.session.ui.AthleteLiveDataActivity;

import java.util.ArrayList;

public final class GraphTouchListener extends SwipeTouchListener {

    public final /* synthetic */ int mode;
    public final /* synthetic */ Object owner;

    public /* synthetic */ GraphTouchListener(Object owner, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onSwipeRight() {
        switch (mode) {
            case 0:
                // Only a host that is an AutoDimActivity is told about the swipe; any other host
                // is left alone.
                HostActivity activity = (HostActivity) ((LiveGraphFragment)owner).getActivity();
                if (activity instanceof AutoDimActivity) {
                    ((AutoDimActivity)activity).onFragmentChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwipeUp() {
        switch (mode) {
            case 1:
                ((AthleteLiveDataActivity)owner).finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onTap() {
        switch (mode) {
            case 0:
                LiveGraphFragment fragment = (LiveGraphFragment)owner;
                // Taps do nothing while the fragment's enabled flag is false.
                if (fragment.enabled) {
                    ScheduledTimer refreshTask = fragment.refreshTask;
                    if (refreshTask != null) {
                        refreshTask.cancel();
                        fragment.refreshTask = null;
                    }
                    // The index cycles 0, 1, 2, 3, 0. From 3, (3+1)%4 is 0, which selects the
                    // 2-minute window with a 1-second refresh.
                    fragment.windowIndex = (fragment.windowIndex + 1) % 4;
                    long[] durations = LiveGraphFragment.WINDOW_DURATIONS;
                    int windowIndex = fragment.windowIndex;
                    fragment.windowMs = durations[windowIndex];
                    long[] intervals = LiveGraphFragment.REFRESH_INTERVALS;
                    fragment.refreshIntervalMs = intervals[windowIndex];
                    ArrayList dataSources = fragment.dataSources;
                    // The index is saved under a key built from the first data source's label, the
                    // same key onResume reads back. With no sources, nothing is saved.
                    if (dataSources != null && dataSources.size() != 0) {
                        String label = ((SampleFilter) dataSources.get(0)).getLabel();
                        if (windowIndex >= 0 && windowIndex < 4) {
                            String key = "savedGraphDataSourceIndex-".concat(label);
                            AppSettings appSettings = AppSettings.getInstance();
                            appSettings.replaceSettings(new PreferenceWriter(key, windowIndex), null);
                        }
                    }
                    fragment.loadGraphData();
                    fragment.updateWindowLabel();
                    // Any timer present at this point is cancelled, so exactly one repeating task,
                    // at the new refreshIntervalMs, is left running.
                    ScheduledTimer refreshTask2 = fragment.refreshTask;
                    if (refreshTask2 != null) {
                        refreshTask2.cancel();
                        fragment.refreshTask = null;
                    }
                    long refreshIntervalMs = fragment.refreshIntervalMs;
                    // Dispatch action 4 with this fragment is the task repeated every
                    // refreshIntervalMs. It is stored so the next tap, pause or destroy can cancel
                    // it.
                    DispatchRunnable task = new DispatchRunnable(4, fragment);
                    RepeatingTimer local1 = ScheduledTimer.startRepeating(task, refreshIntervalMs);
                    fragment.refreshTask = local1;
                }
                return;
            default:
                return;
        }
    }
}
