package ride;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.AthleteListFragment;
import app.home.ui.BackgroundTask;
import app.home.ui.ListRefreshListener;
import app.ride.ResultCallback;
import app.trainer.WorkoutPlan;

/**
 * The workout holder as the athlete list uses it: items is the list shown, and primary and
 * secondary are the rides sorted to its top.
 */
public class RideHolder extends app.holder.RideHolder {
    public WorkoutPlan primary;
    public WorkoutPlan secondary;
    public List items;

    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }

    /**
     * With load set (or nothing listed yet) the workouts are loaded from the web service
     * (BackgroundTask kind 13) and items is read again from them; the listener's list is then
     * refilled and filtered on the main thread.
     */
    public final void refresh(boolean load, Context context, final ListRefreshListener listener) {
        if (load || this.items == null) {
            new BackgroundTask(this, context, (ResultCallback) loaded -> {
                this.items = new ArrayList(this.activities);
                refresh(false, context, listener);
            }, 13).run();
            return;
        }
        final List list = new ArrayList(this.items);
        new Handler(Looper.getMainLooper()).post(() -> {
            AthleteListFragment fragment = listener.fragment;
            // The loading view shown since the list opened (or was pulled) goes.
            fragment.emptyView.setVisibility(View.GONE);
            fragment.refreshLayout.setRefreshing(false);
            fragment.athletes = list;
            fragment.applyFilter(fragment.searchBox == null ? "" : fragment.searchBox.getText().toString());
        });
    }
}
