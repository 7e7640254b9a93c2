/*
 * Serves HomeFragment as both a load callback and a refresh listener. onLoaded pushes a
 * WorkoutDetailFragment with its actions hidden for the loaded plan. onReload asks SessionManager
 * to fetch sessions, with the results going to a mode 3 SessionResultHandler for the fragment.
 */
package app.home;

import app.refresh.RefreshListener;
import app.ride.LoadCallback;
import app.ride.SessionHelper;
import app.session.SessionManager;
import app.session.SessionResultHandler;
import app.sync2.WorkoutDetailFragment;
import app.trainer.WorkoutPlan;
import app.ui3.AutoDimActivity;

public final class SessionClickHandler implements RefreshListener, LoadCallback {
    public final HomeFragment fragment;

    public SessionClickHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(WorkoutPlan workoutPlan) {
        HomeFragment host = this.fragment;
        host.getClass();
        WorkoutDetailFragment detailFragment = new WorkoutDetailFragment();
        detailFragment.hideActions = true;
        detailFragment.workout = workoutPlan;
        detailFragment.presenter = new SessionHelper(workoutPlan);
        ((AutoDimActivity) host.getActivity()).pushFragment(detailFragment);
    }

    @Override
    public void onReload() {
        SessionManager.getInstance().fetchSessions(new SessionResultHandler(3, this.fragment));
    }
}
