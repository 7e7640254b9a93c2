/*
 * Shows the progress view and asks WorkoutRepository to load workouts once the view exists,
 * handing results to a WorkoutListCallback; pull to refresh goes through a fresh callback's
 * onFilterChanged instead. Each edit of the search field runs applySearch, which filters workouts
 * into visibleWorkouts and gives that same list to the adapter, so a tapped row's position indexes
 * visibleWorkouts directly. updateFilters rebuilds the focus choices from a loaded list and prunes
 * picks that no longer apply.
 */
package app.home.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.ride.RideHolder;
import app.workouts.WorkoutRepository;
import app.workouts.model.Workout;
import app.workouts.search.WorkoutFilter;

/**
 * The list of workouts to ride, with a search field, pull to reload and a filter. Picking a
 * workout selects it for the next ride and closes the screen. selectedFilters holds the focus
 * values picked besides the filter; availableFilters the focus values the loaded workouts have.
 */
public class WorkoutListFragment extends Fragment {
    public final WorkoutFilter filter = new WorkoutFilter();
    public final ArrayList<String> selectedFilters = new ArrayList<>();
    public final ArrayList<String> availableFilters = new ArrayList<>();
    public final WorkoutAdapter adapter = new WorkoutAdapter();
    /**
     * The full list filterWorkouts runs over; visibleWorkouts is its filtered part, shared with
     * the adapter.
     */
    public List workouts = new ArrayList();
    public List visibleWorkouts = new ArrayList();
    public EditText searchField;
    public SwipeRefreshLayout refreshLayout;
    public View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.listView);
        list.setAdapter(this.adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The position is looked up in visibleWorkouts, the list the adapter holds, so the
            // tapped row and the selected workout agree; the activity is finished right after.
            RideHolder.getInstance().selected = ((Workout) this.visibleWorkouts.get(position)).activity;
            getActivity().finish();
        });
        this.progressView = view.findViewById(R.id.help_refresh);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setOnRefreshListener(() -> new WorkoutListCallback(this).onFilterChanged());
        this.searchField = (EditText) view.findViewById(R.id.search_entry);
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, a programmatic setText included, refilters at once on this
                // thread.
                applySearch();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before loading starts; nothing in this class hides it again.
        this.progressView.setVisibility(View.VISIBLE);
        WorkoutRepository.getInstance().load(false, getContext(), new WorkoutListCallback(this));
    }

    /** The workouts the filter, the search text and the picked focus values keep, in list order. */
    public final List filterWorkouts() {
        // searchField is null before onCreateView, so the search then reads as empty.
        String search = this.searchField == null ? "" : this.searchField.getText().toString().trim();
        // The shared filter's text is overwritten on every call, so matches sees the current
        // search.
        this.filter.text = search;
        ArrayList<Workout> kept = new ArrayList<>();
        for (Object item : this.workouts) {
            Workout workout = (Workout) item;
            if (this.filter.matches(workout)
                    && (this.selectedFilters.isEmpty() || this.selectedFilters.contains(workout.activity.focus))) {
                kept.add(workout);
            }
        }
        return kept;
    }

    /** Collects the focus values of the loaded workouts; picks no longer among them are dropped. */
    public final void updateFilters(List loaded) {
        // Skips null and empty focuses and keeps first-seen order without duplicates: focuses A,
        // B, A give [A, B].
        LinkedHashSet<String> focuses = new LinkedHashSet<>();
        for (Object item : loaded) {
            String focus = ((Workout) item).activity.focus;
            if (focus != null && !focus.isEmpty()) {
                focuses.add(focus);
            }
        }
        this.availableFilters.clear();
        this.availableFilters.addAll(focuses);
        // A pick that no loaded workout has is dropped here rather than left to filter out every
        // workout.
        this.selectedFilters.retainAll(focuses);
    }

    public final void applySearch() {
        this.visibleWorkouts = filterWorkouts();
        // The adapter gets the same list object, not a copy, which the click listener relies on.
        this.adapter.items = this.visibleWorkouts;
        this.adapter.refresh();
    }
}
