/*
 * Receives workout loads and filter changes for a workout list fragment. A filter change shows the
 * spinner and reloads through the repository with a new callback. That callback's onListLoaded
 * stores the list, filters it into the adapter and stops the spinner and the refresh.
 */
package app.home.ui;

import android.view.View;

import java.util.List;

import app.data.ListListener;
import app.workouts.WorkoutRepository;
import app.workouts.filter.FilterListener;

public final class WorkoutListCallback implements ListListener, FilterListener {
    public final WorkoutListFragment fragment;

    public WorkoutListCallback(WorkoutListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListLoaded(List workouts) {
        WorkoutListFragment fragment = this.fragment;
        // A fragment without a context only has its spinner hidden, and the list is discarded.
        if (fragment.getContext() == null) {
            fragment.progressView.setVisibility(View.GONE);
        } else {
            // The full list is stored before filterWorkouts and updateFilters run.
            fragment.workouts = workouts;
            fragment.visibleWorkouts = fragment.filterWorkouts();
            fragment.updateFilters(workouts);
            WorkoutAdapter adapter = fragment.adapter;
            adapter.items = fragment.visibleWorkouts;
            adapter.refresh();
            // Each load sets a fresh callback as the adapter's listener.
            fragment.adapter.listener = new WorkoutListCallback(fragment);
            fragment.refreshLayout.setRefreshing(false);
            fragment.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterChanged() {
        WorkoutListFragment fragment = this.fragment;
        // Nothing happens while V is null. Otherwise the spinner is shown and the list is loaded
        // again.
        if (fragment.V != null) {
            fragment.progressView.setVisibility(View.VISIBLE);
            WorkoutRepository.getInstance().load(true, fragment.getContext(), new WorkoutListCallback(fragment));
        }
    }
}
