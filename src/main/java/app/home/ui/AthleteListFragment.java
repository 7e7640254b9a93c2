/*
 * Shows a list of WorkoutPlan items held in athletes, which the user narrows by duration, score,
 * focus, owner role and a text query, and refreshes by swiping. onViewCreated wires the header
 * buttons, the recycler and its adapter, the search box and a layout listener on the activity's
 * content view. It then asks RideHolder to refresh, loading only when the holder has no items yet.
 * applyFilter runs the range, focus and role checks over athletes and lets athleteFilter filter
 * the survivors by the labels text. It then pushes the result into the adapter, the count label
 * and the empty-state view. filterState holds the settings that both applyFilter and
 * updateFilterIcon read.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.xertebc.R;
import com.google.android.gms.internal.measurement.J1_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.compat.RangeFilter;
import app.recording.display.RecordingDisplayConfig;
import app.trainer.WorkoutPlan;
import app.ui2.Utils;
import app.ride.CaseInsensitiveKey;
import app.ride.ItemFilter;
import app.state.SearchQuery;
import ride.RideHolder;
import singleton.StringResources;

public class AthleteListFragment extends androidx.fragment.app.b_2 {
    public MonitorAdapter adapter;
    /**
     * The unfiltered source list; applyFilter casts it to ArrayList and each element to
     * WorkoutPlan, so it must hold only workouts.
     */
    public List athletes;
    public RecyclerView athleteList;
    public final ItemFilter athleteFilter;
    public TextView countLabel;
    public EditText searchBox;
    public ImageView clearButton;
    public View emptyView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Built with 6 in the constructor; keys and fieldsByCategory are read as RangeFilter bounds,
     * gauges as a SearchQuery, primaryGauges as a list of role keys and labels as the filter text.
     */
    public RecordingDisplayConfig filterState;
    public List visibleAthletes;
    /**
     * The last result of applyFilter; after each call the adapter's items refer to this same list.
     */
    public ArrayList filteredResults;

    public AthleteListFragment() {
        super();
        this.filterState = new RecordingDisplayConfig(6);
        this.athletes = new ArrayList();
        this.visibleAthletes = new ArrayList();
        this.athleteFilter = new ItemFilter();
        this.filteredResults = new ArrayList();
    }

    /**
     * Needs onViewCreated to have run, and needs config.keys, fieldsByCategory and gauges to be
     * set, since all three are cast and dereferenced with no null check.
     */
    public final void applyFilter(String filterText) {
        List sortedList = this.athletes;
        RecordingDisplayConfig config = this.filterState;
        // Storing the text in labels lets updateFilterIcon and the item filter below see it.
        config.labels = filterText;
        ItemFilter filter = this.athleteFilter;
        filter.getClass();
        // A fresh list each call, so athletes itself is never changed by filtering.
        ArrayList newList = new ArrayList();
        for (WorkoutPlan activity : (ArrayList<WorkoutPlan>) sortedList) {

            // 时间过滤
            int originalMin = ((RangeFilter) config.keys).start;
            // Bounds are in minutes and duration in milliseconds, so both become seconds; a 30
            // minute minimum is 1800 s, and a duration of 1,500,000 ms is 1500 s, which falls
            // below it and is skipped.
            int minSeconds = originalMin * 60;
            int originalMax = ((RangeFilter) config.keys).end;
            int maxSeconds = originalMax * 60;
            int activitySeconds = activity.duration / 1000;

            // A bound of zero or less is off, so start 0 and end 0 keep every duration.
            if (minSeconds > 0 && activitySeconds < minSeconds || maxSeconds > 0 && activitySeconds > maxSeconds) {
                continue;
            }

            // 分值过滤
            RangeFilter tssRange = (RangeFilter) config.fieldsByCategory;
            int tssMin = tssRange.start;
            int tssMax = tssRange.end;
            double activityTss = activity.xss;

            // Written as !(x >= min) so a NaN score fails any active bound; with tssMin 50, a
            // score of 49.5 is dropped.
            if (tssMin > 0 && !(activityTss >= tssMin) || tssMax > 0 && !(activityTss <= tssMax)) {
                continue;
            }

            // 搜索查询过滤
            // The rider type the filter's picker chose, against the workout's focus (the name is
            // searched in labels, by the item filter below).
            SearchQuery query = (SearchQuery) config.gauges;
            String searchText = query.value.toLowerCase();
            // A blank rider type keeps everyone.
            if (!StringResources.isBlank(searchText)) {
                String athleteName = activity.focus.toLowerCase();
                // A workout with a blank focus is kept even when a rider type is set.
                if (!StringResources.isBlank(athleteName) && !athleteName.contains(searchText)) {
                    continue;
                }
            }

            // 用户类型过滤
            List userTypes = (ArrayList) config.primaryGauges;
            // A null or empty role list drops every workout, so the result is empty rather than
            // unfiltered.
            if (userTypes == null || userTypes.size() <= 0) {
                continue;
            }

            // Matching relies on CaseInsensitiveKey equality; the Standard key selects owners
            // named admin, Coach selects coach, and Personal selects every other owner.
            boolean showStandard = userTypes.contains(new CaseInsensitiveKey("Standard"));
            boolean showCoach = userTypes.contains(new CaseInsensitiveKey("Coach"));
            boolean showPersonal = userTypes.contains(new CaseInsensitiveKey("Personal"));

            boolean isCoachUser = activity.owner != null && activity.owner.equalsIgnoreCase("coach");
            boolean isAdminUser = activity.owner != null && activity.owner.equalsIgnoreCase("admin");
            // A null or empty owner counts as personal, and the block below adds any other role,
            // so "Guest" is personal while "ADMIN" is admin through equalsIgnoreCase.
            boolean isPersonalUser = activity.owner == null || activity.owner.length() == 0;

            if (!isPersonalUser) {
                // Any role other than admin or coach counts as personal
                isPersonalUser = !activity.owner.equalsIgnoreCase("admin") && !activity.owner.equalsIgnoreCase("coach");
            }

            // Any one matching flag is enough to keep the workout.
            boolean matchesFilter = false;
            if (isAdminUser && showStandard) matchesFilter = true;
            if (isCoachUser && showCoach) matchesFilter = true;
            if (isPersonalUser && showPersonal) matchesFilter = true;

            if (matchesFilter) {
                newList.add(activity);
            }
        }
        // The item filter works on the pre-filtered list, so the text match only narrows what the
        // checks above kept.
        filter.items = newList;

        ItemFilter.Results results = filter.performFiltering((String) config.labels);

        // A zero count or values that are not an ArrayList give a new empty list, so the adapter
        // never receives null.
        if (results.count > 0 && results.values instanceof ArrayList) {
            this.filteredResults = (ArrayList) results.values;
        } else {
            this.filteredResults = new ArrayList();
        }

        updateCountLabel(this.filteredResults);
        this.adapter.items = this.filteredResults;
        this.adapter.d();

        // The empty-state view and the list swap visibility, so exactly one of them shows.
        V.findViewById(R.id.athlete_list_empty_state)
                .setVisibility(this.filteredResults.isEmpty() ? View.VISIBLE : View.GONE);
        this.athleteList.setVisibility(this.filteredResults.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * With a primary or secondary set in RideHolder, returns a sorted copy; otherwise returns
     * athletes itself, which callers must not modify.
     */
    public final List sortedAthletes() {
        RideHolder inst = RideHolder.getInstance();
        boolean hasAthlete = inst.primary != null || inst.secondary != null;
        if (hasAthlete) {
            ArrayList sorted = new ArrayList(this.athletes);
            Collections.sort(sorted, new RouteComparator(0, inst));
            return sorted;
        }
        return this.athletes;
    }

    /**
     * The icon stays off_black only when all five settings are unset, and turns lime as soon as
     * any one is active.
     */
    public final void updateFilterIcon() {
        ImageView filterIcon = (ImageView) V.findViewById(R.id.athlete_filter);
        RecordingDisplayConfig config = this.filterState;
        boolean defaultState = true;

        if (config.labels != null && !StringResources.isBlank((String) config.labels)) {
            defaultState = false;
        } else if (config.primaryGauges != null && ((ArrayList) config.primaryGauges).size() < 3) {
            defaultState = false;
        } else if (config.gauges != null && !StringResources.isBlank(((SearchQuery) config.gauges).value)) {
            defaultState = false;
        } else if (config.keys != null && (((RangeFilter) config.keys).start != 0 || ((RangeFilter) config.keys).end != 0)) {
            defaultState = false;
        } else if (config.fieldsByCategory != null && (((RangeFilter) config.fieldsByCategory).start != 0 || ((RangeFilter) config.fieldsByCategory).end != 0)) {
            defaultState = false;
        }

        if (defaultState) {
            filterIcon.setColorFilter(Utils.getCachedColor(this.getContext(), R.color.off_black));
        } else {
            filterIcon.setColorFilter(Utils.getCachedColor(this.getContext(), R.color.lime));
        }
    }

    /**
     * A null list counts as 0; three results show the athletes string followed by " (3)".
     */
    public final void updateCountLabel(List athleteList) {
        int count = 0;
        if (athleteList != null) {
            count = athleteList.size();
        }
        this.countLabel.setText(String.format("%s (%d)", this.getString(R.string.athletes), count));
    }

    /** Keeps athleteList as the list the holder shows, so a refresh without loading starts from it. */
    public final void saveAthletes(List athleteList) {
        RideHolder.getInstance().items = athleteList;
    }

    public final void updateClearButton() {
        String searchText = this.searchBox.getText().toString();
        // INVISIBLE keeps the button's space in the layout, so the search row does not shift as
        // text comes and goes.
        this.clearButton.setVisibility(searchText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_athlete_list, group, false);
    }

    @Override
    public final void onResume() {
        this.T = true;
        this.searchBox.clearFocus();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        this.countLabel = (TextView) view.findViewById(R.id.athlete_list_count);
        this.emptyView = view.findViewById(R.id.athlete_empty_view);
        StringResources.setupView(view.findViewById(R.id.athlete_search_icon), null, false);
        StringResources.setupView(view.findViewById(R.id.athlete_sort), null, true);
        // Each WorkoutFilterTask carries this fragment and an index from 0 to 4, one per button.
        StringResources.setOnClick(view.findViewById(R.id.athlete_sort), new WorkoutFilterTask(this, 0));
        StringResources.setOnClick(view.findViewById(R.id.athlete_filter), new WorkoutFilterTask(this, 1));
        StringResources.setOnClick(view.findViewById(R.id.athlete_search_icon), new WorkoutFilterTask(this, 2));
        this.athleteList = (RecyclerView) view.findViewById(R.id.athlete_list);
        MonitorAdapter adapter = new MonitorAdapter();
        adapter.items = new ArrayList();
        // The adapter's source is its own ListRefreshListener, separate from those given to the
        // refresh layout and RideHolder.
        adapter.source = new ListRefreshListener(this);
        this.adapter = adapter;
        this.athleteList.setAdapter(this.adapter);
        this.athleteList.setLayoutManager(new LinearLayoutManager(1));
        this.adapter.d();
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.athlete_list_swipe_refresh);
        this.refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
        // updateClearButton below reads searchBox and clearButton, so both must be found before it
        // runs.
        this.searchBox = (EditText) this.V.findViewById(R.id.filter_dialog_search_text);
        this.searchBox.addTextChangedListener(new SearchTextWatcher(this, 0));
        StringResources.setOnClick(this.V.findViewById(R.id.filter_dialog_search_icon), new WorkoutFilterTask(this, 3));
        this.clearButton = (ImageView) this.V.findViewById(R.id.filter_dialog_clear);
        StringResources.setOnClick(this.clearButton, new WorkoutFilterTask(this, 4));
        this.updateClearButton();
        g0.u_2 activity = this.getActivity();
        if (activity == null) {
        throw new NullPointerException("Parameter:" + "activity" + " must not be null");
        }
        else {
        int flags = activity.getWindow().getAttributes().softInputMode;
        // The message names this masked value as the adjust-nothing mode, in which the window is
        // not resized and the layout listener below would see no change.
        if ((flags & 48) == 48) {
        throw new IllegalArgumentException("Parameter:" + "activity" + " window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized");
        }
        else {
        // The listener watches the first child of the activity's content view and also receives
        // this fragment.
        View mainView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        X6.b_2 layoutListener = new X6.b_2(mainView, this);
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Weak references let the lifecycle callbacks, which are registered on the application,
        // avoid holding the activity and the listener alive.
        J1_2 weakReferences = new J1_2(28, false);
        weakReferences.p = new WeakReference(activity);
        weakReferences.q = new WeakReference(layoutListener);
        activity.getApplication().registerActivityLifecycleCallbacks(new X6.a_2(activity, weakReferences));

        RideHolder holder = RideHolder.getInstance();
        List athleteList = holder.items;
        int athleteCount = athleteList != null ? athleteList.size() : 0;
        // A list already held by RideHolder is reused; a load is requested only when it has no
        // items.
        boolean shouldLoad = athleteCount == 0;
        if(this.V != null) {
        this.emptyView.setVisibility(View.VISIBLE);
        RideHolder.getInstance().refresh(shouldLoad, this.getContext(), new ListRefreshListener(this));
        }
        this.updateFilterIcon();
        // The empty state starts hidden; applyFilter shows it once a result turns out empty.
        this.V.findViewById(R.id.athlete_list_empty_state).setVisibility(View.GONE);
        }
        }
    }
}
