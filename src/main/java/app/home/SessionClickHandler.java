package app.home;

import app.refresh.RefreshListener;
import app.ride.LoadCallback;
import app.ride.SessionHelper;
import app.session.SessionManager;
import app.session.SessionResultHandler;
import app.sync2.WorkoutDetailFragment;
import app.trainer.Activity2;
import app.ui3.AutoDimActivity;

/**
 * Routes a loaded activity and reload requests back to the home fragment.
 */
public final class SessionClickHandler implements RefreshListener, LoadCallback {
    public final HomeFragment fragment;

    public SessionClickHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Activity2 activity2) {
        HomeFragment host = this.fragment;
        host.getClass();
        WorkoutDetailFragment detailFragment = new WorkoutDetailFragment();
        detailFragment.hideActions = true;
        detailFragment.workout = activity2;
        detailFragment.presenter = new SessionHelper(activity2);
        ((AutoDimActivity) host.getActivity()).pushFragment(detailFragment);
    }

    @Override
    public void onReload() {
        // A reload fetches sessions again with result handler kind 3, bound to the same fragment.
        SessionManager.getInstance().fetchSessions(new SessionResultHandler(3, this.fragment));
    }
}
