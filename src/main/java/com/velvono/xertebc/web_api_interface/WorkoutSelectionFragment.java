/*
 * A dialog that lists workouts fetched through an auth helper, keeps only those matching a focus
 * type, narrows them by search text and reports the tapped workout through a callback.
 * onCreateView wires up the list, adapter, swipe layout and search field, then posts
 * refresh(false) so the first load runs after the view is built. refresh shows the spinner and
 * hides the help and list views, then runs the fetch through MyApplication.execute. A non-empty
 * result refills workout_list under a lock, then on the UI thread copies it into
 * workout_filtered_list and notifies the adapter. A null or empty result shows the help view
 * instead. Dismissal and detach are both forwarded to mOnDismissListener.
 */
package com.velvono.xertebc.web_api_interface;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.common.workout.Workout;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.CustomSwipeRefreshLayout;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.ui.LegacyWorkoutListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkoutSelectionFragment extends AppCompatDialogFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in onCreateView over the two list fields, so those lists are refilled in place and
     * never replaced; its filter handles search text.
     */
    public LegacyWorkoutListAdapter mAdapter;
    /**
     * Pull-to-refresh on this layout calls onRefresh, which runs refresh(true).
     */
    public CustomSwipeRefreshLayout mSwipeLayout;
    public ListView mListView;
    public EditText searchField;
    public View helpView;
    public DialogInterface.OnDismissListener mOnDismissListener;
    public WorkoutMeasurement      currentWorkout;

    /**
     * Focus filter used by refresh: "All" keeps every workout; otherwise a workout is kept when
     * its non-empty focus is a substring of this value, so "Endurance Sprint" keeps a workout
     * whose focus is "Sprint".
     */
    public String workoutType = "All";

    /**
     * Workouts that passed the focus filter; refresh clears and refills this instance inside
     * synchronized(workout_list), and the adapter holds the same instance.
     */
    public final ArrayList<Workout>      workout_list             = new ArrayList<>();
    /**
     * Copy the list view shows, reset to the full workout_list on the UI thread after each
     * non-empty fetch.
     */
    public final ArrayList<Workout>      workout_filtered_list    = new ArrayList<>();
    public static final String TAG = WorkoutSelectionFragment.class.getSimpleName();
    /**
     * Sets the focus type straight on the new instance; nothing is put into the fragment
     * arguments.
     */
    public static WorkoutSelectionFragment newInstance(String workoutType) {
        WorkoutSelectionFragment ret = new WorkoutSelectionFragment();
        ret.workoutType = workoutType;

        return ret;
    }

    /**
     * Called from onItemClick with a null error and the tapped workout; while null, taps do
     * nothing.
     */
    public ICallback<Workout> onWorkoutSelectedListener = null;

    //! set callback object to be notified when a workout is selected
    public void setOnWorkoutSelectedListener(ICallback<Workout> callback) {
        onWorkoutSelectedListener = callback;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes true, while the first load from onCreateView passes false; the
        // flag is handed to getWorkouts as its last argument.
        refresh(true);
    }

    public final void refresh(boolean updatingFromWeb) {

        // first show refreshing progress bar
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                if(!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(true);
                }
            }
        });

        // hide the help text view
        if(helpView != null) {
            // Help text is hidden while loading and shown again only if the fetch returns nothing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    helpView.setVisibility(View.INVISIBLE);
                }
            });
        }

        // hide list
        if(getActivity() != null) {

            if (mListView != null) {mListView.setVisibility(View.INVISIBLE);}

            // The fetch callback can arrive off the UI thread, which is why every view change
            // below goes through runOnUiThread or post.
            MyApplication.execute(getActivity(), new Runnable() {
                @Override
                public void run() {
                    XertAuthHelper xertAuthHelper = new XertAuthHelper();
                    xertAuthHelper.getWorkouts(getActivity(), new ICallback<List<Workout>>() {
                        @Override
                        public void onResult(Exception e, List<Workout> result) {

                            // Was able to successfully get new list from cloud (or cached), update list and notify UI
                            if (result != null && !result.isEmpty()) {

                                // Lock to avoid anyone reading out in-between clears and adds
                                synchronized (workout_list) {

                                    // Clear out the old items from the list
                                    workout_list.clear();


                                    // Keep every workout for "All", otherwise only those whose focus matches the type
                                    for (Workout workout : result) {

                                        String type = workout.getFocus();

                                        if(workoutType.equals("All") || ( type != null && !type.isEmpty() && workoutType.contains(type)))
                                        workout_list.add(workout);
                                    }
                                }

                                if (mAdapter != null) {
                                    final Activity activity = getActivity();
                                    // The fragment can be detached by the time the fetch returns;
                                    // returning here also skips the spinner reset that follows.
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Same lock as the background refill, so the copy sees
                                            // either the old or the new list as a whole.
                                            synchronized (workout_list) {
                                                // show list
                                                workout_filtered_list.clear();
                                                // The shown list is reset to every fetched workout,
                                                // so text typed earlier in the search field is not
                                                // applied again here.
                                                workout_filtered_list.addAll(workout_list);

                                                mListView.setVisibility(View.VISIBLE);

                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }




                                // Spinner is stopped whether or not the adapter branch ran.
                                mSwipeLayout.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // hide refreshing arrows
                                        if (mSwipeLayout.isRefreshing()) {
                                            mSwipeLayout.setRefreshing(false);
                                        }
                                    }
                                });
                            }
                            // Not able to update from the cloud and maybe cache isn't available.
                            // Show help message
                            else {
                                // Failure path: the list is made visible again and the spinner
                                // stopped, with the help view shown over it.
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (mListView != null) { mListView.setVisibility(View.VISIBLE);}

                                        // hide refreshing arrows
                                        if (mSwipeLayout.isRefreshing()) {
                                            mSwipeLayout.setRefreshing(false);
                                        }

                                        if (helpView != null)
                                        {
                                            helpView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    }, updatingFromWeb);
                }
            });
        } else { // activity is null (shouldn't be) so just stop refreshing

            // Without an activity no fetch is started, so only the spinner is cleared.
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {

                    // hide refreshing arrows
                    if (mSwipeLayout.isRefreshing()) {
                        mSwipeLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_workout_list,container,false);

        // Both lists are handed over here, which is why refresh mutates them instead of assigning
        // new ones.
        mAdapter = new LegacyWorkoutListAdapter(getActivity(), R.layout.view_workout_item, R.id.title, workout_list, workout_filtered_list);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);

        helpView = view.findViewById(R.id.help_refresh);

        mSwipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The help view is given to the swipe layout as well as kept in helpView for refresh.
        mSwipeLayout.attachHelpView(helpView);
        mSwipeLayout.setOnRefreshListener(this);

        searchField = (EditText) view.findViewById(R.id.search_entry);

        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                    // Every change to the text re-runs the adapter's filter with the full current
                    // text.
                    mAdapter.getFilter().filter(s.toString());
            }
        });

        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hint is cleared while the field has focus and restored when focus leaves.
                searchField.setHint((hasFocus) ? "" : getString(R.string.search));
            }
        });

        mListView.setOnItemClickListener(this);

        // Load the list right away; deferred so the view can render first
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                refresh(false);
            }
        };

        handler.post(r);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The current workout arrives asynchronously once the controller is available, so
        // currentWorkout may still be null right after onCreate.
        ShiftController.request(getActivity(), new ShiftController.ICallback() {
            @Override
            public void on_available(ShiftController controller) {
                currentWorkout = controller.getFatigueMeasurement().getCurrentWorkout();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Asks again only if the onCreate request has not delivered yet.
        if(currentWorkout == null) {
            ShiftController.request(getActivity(), new ShiftController.ICallback() {
                @Override
                public void on_available(ShiftController controller) {
                    currentWorkout = controller.getFatigueMeasurement().getCurrentWorkout();
                }
            });
        }
    }

    public void onDetach() {
        super.onDetach();
        // Passes a null dialog, and can run as well as onDismiss for the same close, so the
        // listener must accept null and repeated calls.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(null);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3)
    {
        // Position is resolved through the adapter, so it refers to the searched list the user
        // sees.
        Workout item = mAdapter.getItem(position);

        if(onWorkoutSelectedListener != null)
        {
            onWorkoutSelectedListener.onResult(null, item);
        }
    }

    /**
     * The listener runs before the superclass handles the dismissal.
     */
    public void onDismiss(DialogInterface dlg) {
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(dlg);
        super.onDismiss(dlg);
    }
}
