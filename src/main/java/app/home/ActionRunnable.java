/*
 * Runs one of several home-screen actions picked by an integer code, for click handlers that
 * RouteAdapter attaches to rows and buttons. Code 0 opens ride setup, 1 shows the weather screen,
 * 2 checks connectivity and the session before choosing a deferred step, and any other value opens
 * route selection. Each branch reaches the hosting fragment through the adapter's host field.
 */
package app.home;

import app.handler.MessageBar;
import app.home.ui.TaskDispatcher;
import app.home.ui.WeatherFragment;
import app.net.NetworkUtils;
import app.ride.RideHolder;
import app.session.Session;
import app.session.SessionManager;
import app.ui3.AutoDimActivity;
import app.ui3.ListDialogFragment;

import android.content.Intent;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.SetRouteActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; the adapter passes 0 for the details button, 1 for the weather
     * row, 2 for a trip row and 3 for a route row.
     */
    public final int action;
    public final RouteAdapter adapter;

    public ActionRunnable(RouteAdapter adapter, int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // The cast requires the host fragment to sit in a HomeScreenActivity.
            case 0:
                ((HomeScreenActivity) this.adapter.host.getActivity()).showRideSetup();
                return;
            case 1:
                HomeFragment fragment = this.adapter.host;
                WeatherFragment weatherFragment = new WeatherFragment();
                ((AutoDimActivity) fragment.getActivity()).pushFragment(weatherFragment);
                return;
            case 2:
                HomeFragment fragment2 = this.adapter.host;
                boolean isOnline = NetworkUtils.isOnline(fragment2.getActivity());
                int size = 0;
                // Offline with no cached activities (a null list counts as zero) there is nothing
                // to ride, so a message bar is shown and nothing else happens.
                if (!isOnline) {
                    List list = (List) RideHolder.getInstance().activities;
                    if (list != null) {
                        size = list.size();
                    }
                    if (size == 0) {
                        MessageBar.show(fragment2.getString(R.string.amountOfPointsIs), fragment2.getView(), false, false, false);
                        return;
                    }
                }
                DeferredAction deferredAction = new DeferredAction(fragment2, 2);
                DeferredAction deferredAction2 = new DeferredAction(fragment2, 3);
                // A session that is running or timed and carries a workout loads that workout
                // directly; otherwise, if a ride activity is already selected, a two-option dialog
                // lets the user pick which deferred action runs, and with no selection deferred
                // action 2 runs at once.
                Session currentSession = SessionManager.getInstance().getCurrentSession();
                if ((currentSession.isInProgress() || currentSession.isTimed()) && currentSession.hasWorkout()) {
                    String workoutId = currentSession.getWorkoutId();
                    RideHolder.getInstance().loadActivity(workoutId, new SessionClickHandler(fragment2));
                } else if (RideHolder.getInstance().currentActivity != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(fragment2.getString(R.string.TOGGLE_SORT_ALGORITHM).toUpperCase());
                    arrayList.add(fragment2.getString(R.string.RANDOM_WORKOUT_1).toUpperCase());
                    ListDialogFragment.show(fragment2.getActivity(), (String) null, arrayList, -1, new TaskDispatcher(deferredAction2, 15, deferredAction));
                } else {
                    deferredAction.run();
                }
                return;
            default:
                HomeFragment fragment3 = this.adapter.host;
                fragment3.startActivity(new Intent(fragment3.getActivity(), SetRouteActivity.class), null);
                return;
        }
    }

    public ActionRunnable(RouteAdapter adapter, Runnable runnable, int action) {
        this.action = action;
        this.adapter = adapter;
    }
}
