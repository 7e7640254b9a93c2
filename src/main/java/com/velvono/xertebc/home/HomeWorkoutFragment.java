/*
 * Loads workouts through the WorkoutManager singleton and keeps three lists: the full list, a
 * sorted copy with the selected or suggested workout first, and a filtered list built from search
 * text and filter criteria. Typing in the search field refilters on each change. Tapping a row
 * hides the keyboard and, after a short delay, shows the details screen. The filter screen writes
 * new criteria back through a listener. Row taps resolve against the filtered list when it has
 * entries, otherwise against the sorted list, so every refresh has to keep the two in step.
 */
package com.velvono.xertebc.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.common.workout.Workout;
import com.velvono.xertebc.UI.UI;
import app.ui3.AutoDimActivity;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.web_api_interface.WorkoutDetailsFragment;
import com.velvono.xertebc.workout.WorkoutFilter;
import com.velvono.xertebc.workout.WorkoutManager;
import com.velvono.xertebc.workout.ui.WorkoutFilterFragment;
import com.velvono.xertebc.workout.ui.WorkoutListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Lists available workouts with text search and filter criteria, supports pull to refresh, and
 * pushes detail and filter screens onto the hosting AutoDimActivity.
 */
public class HomeWorkoutFragment
    extends Fragment
    implements KeyboardVisibilityEventListener
{
	public HomeWorkoutFragment() { }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_home_workout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		screenTitleLabel = view.findViewById(R.id.workoutScreenTitleLabel);
		loadingView = view.findViewById(R.id.workoutsLoadingView);
		// showsLargeDoneButton returns false, so this always hides the close button and shows the
		// back arrow.
		if (showsLargeDoneButton()) {
			UI.setVisibility(view.findViewById(R.id.workoutsCloseButton), true);
			UI.setVisibility(view.findViewById(R.id.workoutsBackArrow), false);
		} else {
			UI.setVisibility(view.findViewById(R.id.workoutsCloseButton), false);
			UI.setVisibility(view.findViewById(R.id.workoutsBackArrow), true);
		}
		UI.onClick(view.findViewById(R.id.workoutsBackArrow), () -> getActivity().finish());
		UI.onClick(view.findViewById(R.id.workoutsAddFilterButton), () -> showFiltersScreen());
		UI.onClick(view.findViewById(R.id.workoutsCloseButton), () -> getActivity().finish());

		workoutListView = view.findViewById(R.id.workoutsListView);
		workoutListAdapter = new WorkoutListAdapter();
		workoutListView.setAdapter(workoutListAdapter);
		workoutListView.setLayoutManager(new LinearLayoutManager(getContext()));
		workoutListAdapter.notifyDataSetChanged();
		swipeRefreshLayout = view.findViewById(R.id.workoutsSwipeRefreshLayout);
		// A pull to refresh always skips the cache and relies on the swipe spinner, not the
		// loading overlay.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			loadWorkouts(/*showLoading*/ false, /*ignoreCache*/ true);
		});
		setUpSearchView();
		// On first display the cache is skipped only when the manager holds no workouts yet.
		loadWorkouts(/*showLoadingView*/true, /*ignoreCache*/ WorkoutManager.instance().workoutCount() == 0);

		updateFilterButtonColor();
		getView().findViewById(R.id.noMatchingWorkoutsView).setVisibility(View.GONE);
	}

	public final void updateFilterButtonColor()
	{
		ImageView filterButton = getView().findViewById(R.id.workoutsAddFilterButton);
		// flatBlue marks active filter criteria and colorPrimary marks none.
		if (filterCriteria.hasFilters()) {
			filterButton.setColorFilter(Util.resolveColor(getContext(), R.color.flatBlue));
		} else {
			filterButton.setColorFilter(Util.resolveColor(getContext(), R.color.colorPrimary));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Clears focus on return, so the search field does not keep focus.
		searchView.clearFocus();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		listenForKeyboard(true);
	}

	/**
	 * Returns at once while showsLargeDoneButton is false, so in that case the keyboard listener
	 * is registered only by setUpSearchView.
	 */
	public final void listenForKeyboard(boolean listen)
	{
		if (showsLargeDoneButton() == false) {
			return;
		}
		if (listen) {
			KeyboardVisibilityEvent.setEventListener(getActivity(), this);
		}
	}

	public EditText searchView;
	public ImageView searchClearButton;

	public final void setUpSearchView()
	{
		searchView = (EditText)getView().findViewById(R.id.workoutSearchView);
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Refilters on each edit. setText("") in clearFilter comes through here too.
				filterWorkouts(String.valueOf(s));
				updateSearchClearButtonVisibility();
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		UI.onClick(getView().findViewById(R.id.workoutSearchHeader), () -> {
			if (!searchView.hasFocus()) {
				searchView.requestFocus();
				if (showsLargeDoneButton()) {
					UI.setVisibility(workoutListView.findViewById(R.id.workoutsCloseButton), false);
				}
			}
		});
		searchClearButton = (ImageView)getView().findViewById(R.id.workoutSearchClearButton);
		UI.onClick(searchClearButton, () -> clearFilter());
		updateSearchClearButtonVisibility();
		KeyboardVisibilityEvent.setEventListener(getActivity(), this);
	}

	public final String getFilterText()
	{
		return searchView.getText().toString();
	}

	public final void updateSearchClearButtonVisibility()
	{
		String filterText = getFilterText();
		boolean hasText = filterText.length() > 0;
		// INVISIBLE keeps the button's space in the layout, so the search row does not shift as
		// text is entered.
		searchClearButton.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The search text is stored in the shared criteria, and the full unsorted list is filtered,
	 * not sortedWorkouts. With no match, the list is hidden and the no-match view is shown.
	 */
	public final void filterWorkouts(String filterText)
	{
		filterCriteria.text = filterText;
		filteredWorkouts = filter.filter((ArrayList<Workout>)workouts, filterCriteria);
		updateScreenTitle(filteredWorkouts);
		workoutListAdapter.setWorkouts(filteredWorkouts);
		workoutListAdapter.notifyDataSetChanged();
		getView().findViewById(R.id.noMatchingWorkoutsView).setVisibility(filteredWorkouts.isEmpty() ? View.VISIBLE : View.GONE);
		workoutListView.setVisibility(filteredWorkouts.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public TextView screenTitleLabel;
	public final void updateScreenTitle(List<Workout> workouts)
	{
		int workoutCount = workouts != null ? workouts.size() : 0;
		// For example, 12 workouts give the workouts string followed by " (12)".
		String title = String.format("%s (%d)", getString(R.string.workouts), workoutCount);
		screenTitleLabel.setText(title);
	}

	/**
	 * The text change that follows refills filteredWorkouts through filterWorkouts("").
	 */
	public final void clearFilter()
	{
		filteredWorkouts.clear();
		searchView.setText("");
		updateSearchClearButtonVisibility();
	}

	public View loadingView;
	public final void showLoadingView(boolean show)
	{
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public SwipeRefreshLayout swipeRefreshLayout;
	public RecyclerView workoutListView;
	public WorkoutListAdapter workoutListAdapter;
	public WorkoutFilter.FilterCriteria filterCriteria = new WorkoutFilter.FilterCriteria();
	public List<Workout> workouts = new ArrayList<>();
	public List<Workout> sortedWorkouts = new ArrayList<>();
	public WorkoutFilter filter = new WorkoutFilter();
	/**
	 * Empty when no search or filter is active; workoutAtPosition then falls back to
	 * sortedWorkouts.
	 */
	public ArrayList<Workout> filteredWorkouts = new ArrayList<>();

	public final void loadWorkouts(boolean showLoadingView, boolean ignoreCache)
	{
		// The callback below also checks getContext(), since the fragment may be detached before
		// the load finishes.
		if (getView() == null) {
			// if the fragment is closed we can't show the loading view.
			return;
		}
		showLoadingView(showLoadingView);
		WorkoutManager.instance().getAvailableWorkouts(ignoreCache, getContext(), fullWorkouts -> {
			if (getContext() == null) {
				showLoadingView(false);
				return;
			}
			workouts = fullWorkouts;
			// The title counts the full list. The filtered list is cleared so that row taps
			// resolve against the sorted list unless a filter is reapplied below.
			sortedWorkouts = sortWorkouts();
			updateScreenTitle(fullWorkouts);
			workoutListAdapter.setWorkouts(sortedWorkouts);
			workoutListAdapter.notifyDataSetChanged();
			filteredWorkouts.clear();
			if (getFilterText().length() > 0 || filterCriteria.hasFilters()) {
				filterWorkouts(getFilterText());
			} else {
				getView().findViewById(R.id.noMatchingWorkoutsView).setVisibility(View.GONE);
				workoutListView.setVisibility(View.VISIBLE);
			}
			// The listener is set again on each load. The 300 ms delay lets the keyboard close
			// before the details screen is pushed.
			workoutListAdapter.setListener(position -> {
				Workout workout = workoutAtPosition(position);
				hideKeyboard();
				MainThread.runAfterDelayInMillis(300, () -> {
					showWorkoutDetails(workout);
				});
			});
			swipeRefreshLayout.setRefreshing(false);
			showLoadingView(false);
		});
	}

	/**
	 * With no selected or suggested workout, the same list instance is returned, not a copy.
	 * Otherwise Collections.sort, which is stable, moves selected or suggested workouts to the
	 * front and keeps the rest in order. For example, [A, B, C] with C selected gives [C, A, B].
	 */
	public final List<Workout> sortWorkouts()
	{
		WorkoutManager manager = WorkoutManager.instance();
		if (manager.hasSelectedWorkout() == false && manager.suggestedWorkout() == null) {
			return workouts;
		}
		List<Workout> result = new ArrayList<Workout>(workouts);
		Collections.sort(result, (Workout w1, Workout w2) -> {
			boolean w1IsSelected = manager.isSelectedWorkout(w1) || manager.isSuggestedWorkout(w1);
			boolean w2IsSelected = manager.isSelectedWorkout(w2) || manager.isSuggestedWorkout(w2);
			if (w1IsSelected == w2IsSelected) {
				return 0;
			}
			return w1IsSelected ? -1 : 1;
		});
		return result;
	}

	/**
	 * The position must index whichever list the adapter currently shows. This holds as long as
	 * filteredWorkouts is cleared each time the adapter is given the sorted list.
	 */
	public final Workout workoutAtPosition(int position)
	{
		if (filteredWorkouts.size() > 0) {
			return filteredWorkouts.get(position);
		}
		return sortedWorkouts.get(position);
	}

	public final boolean showsLargeDoneButton()
	{
		return false;
	}

	public final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		if (showsLargeDoneButton()) {
			UI.setVisibility(workoutListView.findViewById(R.id.workoutsCloseButton), true);
		}
	}

	public final void showWorkoutDetails(Workout workout)
	{
		WorkoutDetailsFragment detailsFragment = new WorkoutDetailsFragment();
		detailsFragment.setWorkout(workout);
		// A non-null selection closes the activity. A null selection re-sorts, scrolls to the top,
		// reapplies any active search or filter and pops the details screen.
		detailsFragment.setListener((Workout selectedWorkout) -> {
			WorkoutManager.instance().setSelectedWorkout(selectedWorkout);
			if (selectedWorkout != null) {
				getActivity().finish();
			} else {
				filteredWorkouts.clear();
				sortedWorkouts = sortWorkouts();
				workoutListAdapter.setWorkouts(sortedWorkouts);
				workoutListAdapter.notifyDataSetChanged();
				workoutListView.smoothScrollToPosition(0);
				updateScreenTitle(sortedWorkouts);
				if (getFilterText().length() > 0 || filterCriteria.hasFilters()) {
					filterWorkouts(getFilterText());
				}
				AutoDimActivity activity = (AutoDimActivity)getActivity();
				activity.popFragment();
			}
		});
		AutoDimActivity activity = (AutoDimActivity)getActivity();
		activity.pushFragment(detailsFragment);
	}

	public final void showFiltersScreen()
	{
		WorkoutFilterFragment filterFragment = new WorkoutFilterFragment();
		// This is the same object as filterCriteria, so load() changes the live criteria before
		// the filter screen sees them.
		WorkoutFilter.FilterCriteria criteria = filterCriteria;
		criteria.load();
		filterFragment.setInitialCriteria(criteria);
		// The new criteria replace the field, then the list and the button colour are refreshed.
		filterFragment.setFilterListener((WorkoutFilter.FilterCriteria newCriteria) -> {
			filterCriteria = newCriteria;
			filterWorkouts(getFilterText());
			updateFilterButtonColor();
		});
		hideKeyboard();
		MainThread.runAfterDelayInMillis(200, () -> {
			AutoDimActivity activity = (AutoDimActivity)getActivity();
			activity.pushFragment(filterFragment);
		});
	}

	/**
	 * The large close button is hidden while the keyboard is visible and shown again once the
	 * keyboard closes.
	 */
	@Override
	public void onVisibilityChanged(boolean visible)
	{
		if (getView() == null) {
			return;
		}
		View largeDoneButton = getView().findViewById(R.id.workoutsCloseButton);
		if (largeDoneButton != null) {
			largeDoneButton.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}
}
