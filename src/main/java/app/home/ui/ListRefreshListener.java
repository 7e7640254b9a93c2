package app.home.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ride.RideHolder;

/**
 * Ties an athlete list to its data: a pull to refresh loads the athletes again, and this
 * listener is what the holder reports the load to.
 */
public final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AthleteListFragment fragment;

    public ListRefreshListener(AthleteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        RideHolder.getInstance().refresh(true, this.fragment.getContext(), this);
    }
}
