/*
 * Shows the current session as a scrolling list of rows, such as summary, workout, route, venue
 * and sensors, and weather. The rows are drawn by SessionListAdapter, which calls back into the
 * action methods here when a row is tapped. Row data is never cached: each call to models() or
 * sessionViewModel() rebuilds it from SessionManager's current session, so a reload is just a
 * request for the adapter to re-read. While the fragment is resumed it listens to the workout
 * manager, the session manager, external devices and weather, and each event refreshes either one
 * row or the whole list. It stops listening on pause and on destroy.
 */
package com.velvono.xertebc.session.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.common.network.Network;
import com.velvono.common.sensors.ExternalDeviceList;
import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.UI.UINotification;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.UI.XertBottomMenuSheet;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.HomeWorkoutFragment;
import com.velvono.xertebc.home.SetRouteActivity;
import com.velvono.xertebc.home.WeatherFragment;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.session.model.SessionModel;
import com.velvono.xertebc.session.model.SessionWeatherModel;
import com.velvono.xertebc.session.model.SessionWorkoutModel;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherListener;
import com.velvono.xertebc.web_api_interface.WorkoutDetailsFragment;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutManager;
import com.velvono.xertebc.workout.ui.XertFragmentActivity;

import java.util.ArrayList;

public class SessionInfoFragment extends Fragment
        implements WorkoutManager.SelectedWorkoutListener,
        SessionManager.SessionListener
{
    //------------------------------------------------------------------------------------------------------------------
    // Session/models
    //------------------------------------------------------------------------------------------------------------------

    public final XertSession session() {
        // Returns whatever SessionManager holds at call time, so the result can differ between two
        // calls if the session is replaced.
        return SessionManager.instance().currentSession();
    }

    public final SessionViewModel sessionViewModel() {
        // A new view model is built on every call, so callers always see current submodels, but
        // two calls never return the same object.
        XertSession session = SessionManager.instance().currentSession();
        return new SessionViewModel(session);
    }

    /**
     * Row models are in display order. The adapter builds the same list itself, so an index found
     * here matches an adapter position as long as the session does not change in between.
     */
    public final ArrayList<SessionModel> models() { return this.sessionViewModel().submodels(); }

    //------------------------------------------------------------------------------------------------------------------
    // fragment lifecycle methods
    //------------------------------------------------------------------------------------------------------------------

    // onCreateView()
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_session_info, container, false);
    }

    // onViewCreated()
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.listView = view.findViewById(R.id.sessionInfoListView);

        // The adapter gets this fragment so its row click handlers can call changeWorkout,
        // changeRoute, toggleVenu, showSensors and showWeather.
        this.listViewAdapter = new SessionListAdapter(getContext(), this);
        this.listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.listView.setAdapter(this.listViewAdapter);

        this.refreshControl = view.findViewById(R.id.sessionRefreshControl);
        // Pull-to-refresh fetches the session list. The spinner is stopped only inside the
        // getSessions callback, so it keeps spinning until that callback runs.
        this.refreshControl.setOnRefreshListener(
                () -> {
                    SessionManager.instance().getSessions(
                            (sessions) -> {
                                this.refreshControl.setRefreshing(false);
                                // After the fetch, a full reload makes the adapter rebuild its
                                // rows from the now-current session.
                                this.reload();
                            }
                    );
                }
        );
    }


    /**
     * Holds the registered weather listener so it can be removed later. It is null whenever
     * weather updates are not being listened to.
     */
    public WeatherListener weatherListener;

    public final void listenForWeatherUpdates(boolean listen) {
        // Any earlier listener is removed first, so calling with true twice leaves exactly one
        // registration, and calling with false only unregisters.
        if(this.weatherListener != null) {
            Weather.instance().removeListener(this.weatherListener);
            this.weatherListener = null;
        }

        if(listen) {
            this.weatherListener = updatedWeather -> {
                // The row refresh is handed to MainThread.run, and reloadWeather posts its own
                // item update through MainThread.run as well.
                MainThread.run(this::reloadWeather);
            };

            Weather.instance().addListener(this.weatherListener);
        }
    }

    public void onResume() {
        super.onResume();
        // Reload comes first so changes made while paused appear at once, for example a route set
        // in SetRouteActivity. Listeners are registered after that.
        this.reload();
        this.startListening();
    }

    public void onPause() {
        super.onPause();
        // Listeners are removed while paused so events do not refresh a list that is not on
        // screen.
        stopListening();
    }

    public void onDestroy() {
        super.onDestroy();
        // Calling stopListening again after onPause does no harm, because every listenFor* method
        // removes its registration before deciding whether to add one.
        this.stopListening();
    }

    /**
     * Registers all four listeners, and stopListening removes the same four. Because every method
     * removes before it adds, calling this while already listening does not double-register.
     */
    public final void startListening() {
        this.listenForWorkoutChanges(true);
        this.listenForExternalDevices(true);
        this.listenForWeatherUpdates(true);
        this.listenForSessionUpdates(true);
    }

    public final void stopListening() {
        this.listenForWorkoutChanges(false);
        this.listenForExternalDevices(false);
        this.listenForWeatherUpdates(false);
        this.listenForSessionUpdates(false);
    }

    public final void listenForWorkoutChanges(boolean listen) {
        // Removing first keeps a second start call from registering the fragment twice.
        WorkoutManager.instance().removeSelectedWorkoutListener(this);
        if(listen) {
            WorkoutManager.instance().addSelectedWorkoutListener(this);
        }
    }

    public final void listenForSessionUpdates(boolean listen) {
        // Same remove-then-add pattern as the workout listener, so repeated calls leave at most
        // one registration.
        SessionManager.instance().removeSessionListener(this);
        if(listen) {
            SessionManager.instance().addSessionListener(this);
        }
    }

    /**
     * The registered devices listener, or null when not listening.
     */
    public ExternalDevicesManager.Listener externalDevicesListener;
    /**
     * The last seen number of connected devices. The list reloads only when the count changes.
     */
    public int connectedDevicesCount = 0;

    public final void listenForExternalDevices(boolean listen) {
        if(this.externalDevicesListener != null) {
            ExternalDevicesManager.instance().removeListener(this.externalDevicesListener);
            this.externalDevicesListener = null;
        }

        if(listen) {
            // Seeded at registration, so an update that leaves the count unchanged causes no
            // reload. For example, with 2 connected at resume, an update with 2 does nothing and
            // an update with 3 reloads.
            this.connectedDevicesCount = ExternalDevicesManager.instance().connectedDevices().size();

            this.externalDevicesListener = new ExternalDevicesManager.Listener() {
                @Override
                public void didUpdateExternalDevices(ArrayList<ExternalDeviceList> lists) {
                    // Counts connected devices, the same way the seed above does.
                    int connectedCount = ExternalDevicesManager.instance().connectedDevices().size();

                    // Only the count is compared. If one device disconnects while another
                    // connects, the count stays the same and the list is not reloaded.
                    if(connectedCount != SessionInfoFragment.this.connectedDevicesCount) {
                        SessionInfoFragment.this.connectedDevicesCount = connectedCount;
                        SessionInfoFragment.this.reload();
                    }
                }

                // Scan start and stop events are ignored. Only connection changes matter for this
                // screen.
                @Override
                public void didStartScanning() {}

                @Override
                public void didStopScanning(ArrayList<ExternalDeviceList> arrayList) {}
            };

            ExternalDevicesManager.instance().addListener(this.externalDevicesListener);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // member vars
    //------------------------------------------------------------------------------------------------------------------

    public SwipeRefreshLayout refreshControl;
    /**
     * Set in onViewCreated. reload, updateListItemAtIndex and the listener callbacks all go
     * through listViewAdapter.
     */
    public RecyclerView listView;
    public SessionListAdapter listViewAdapter;

    //------------------------------------------------------------------------------------------------------------------
    // fragment methods
    //------------------------------------------------------------------------------------------------------------------

    // onHiddenChanged()
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When shown or hidden through a fragment transaction, onResume does not run, so the list
        // is reloaded here when the fragment becomes visible.
        if(!hidden) {
            this.reload();
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // actions
    //------------------------------------------------------------------------------------------------------------------

    public void toggleVenu(SessionViewModel.Listener completion) {
        // Toggles the venue on the current session, then gives the completion a freshly built view
        // model.
        SessionManager.instance().toggleVenue(this.session());
        completion.didUpdateSession(this.sessionViewModel());
    }

    public void changeActivityType(SessionViewModel.Listener completion) {
    }

    /**
     * The cast requires the host to be a HomeScreenActivity. Any other host throws
     * ClassCastException.
     */
    public void showSessionDetails(XertSession session) {
        ((HomeScreenActivity)getActivity()).showDetailsForCurrentSession();
    }

    public void showWeather() {
        // Pushes the weather screen onto the host's stack. The host must be a XertBaseActivity.
        WeatherFragment weatherFragment = new WeatherFragment();
        ((XertBaseActivity)getActivity()).pushFragment(weatherFragment);
    }

    public void changeWorkout(SessionViewModel.Listener completion) {
        // Chooses among four outcomes. The picker is blocked when there are no workouts and no
        // network. A live session with a workout shows that workout read-only. A selected workout
        // offers clear or change. Otherwise the picker opens.
        int workoutCount = WorkoutManager.instance().workoutCount();
        boolean offline = !Network.isConnected(getActivity());
        // Blocks only when both hold. For example, with 3 workouts and no network, the method
        // carries on.
        if(workoutCount == 0 && offline) {
            UINotification.show(getString(R.string.enableDataForWorkouts), getView());
            return;
        }

        // Pauses a running workout before leaving the screen. The picker fragment is passed
        // through the hand-off store z_2 under the key "fragment", which XertFragmentActivity
        // reads, not in the intent.
        Runnable openWorkoutAction = () -> {
            if(WorkoutController.instance().isWorkoutInProgress()) {
                WorkoutController.instance().pause();
            }
            HomeWorkoutFragment fragment = new HomeWorkoutFragment();
            androidx.lifecycle.z_2.c().d(fragment, "fragment");
            Intent intent = new Intent(getActivity(), XertFragmentActivity.class);
            startActivity(intent);
        };

        // Clearing stops the controller and unselects the workout, then refreshes every row, not
        // just the workout row.
        Runnable clearWorkoutAction = () -> {
            WorkoutController.instance().stop();
            WorkoutManager.instance().setSelectedWorkout(null);
            listViewAdapter.notifyDataSetChanged();
        };

        XertSession session = SessionManager.instance().currentSession();
        // A session in countdown counts as live, just like one in progress.
        boolean isLive = session.isInProgress() || session.isInCountdownMode();
        if(isLive && session.hasWorkout()) {
            String workoutId = session.workoutId();
            // The workout is fetched by id and then pushed with setReadOnly(true), so it cannot be
            // edited while the session is live.
            WorkoutManager.instance().getWorkoutWithId(
                    workoutId,
                    workout -> {
                        WorkoutDetailsFragment fragment = new WorkoutDetailsFragment();
                        fragment.setReadOnly(true);
                        fragment.setWorkout(workout);
                        ((XertBaseActivity)getActivity()).pushFragment(fragment);
                    }
            );
        } else if(WorkoutManager.instance().hasSelectedWorkout()) {
            // The order of these titles must match the switch below: index 0 clears the workout
            // and index 1 opens the picker.
            ArrayList<String> optionTitles = new ArrayList<>();
            optionTitles.add(getString(R.string.clearWorkout).toUpperCase());
            optionTitles.add(getString(R.string.changeWorkout).toUpperCase());

            XertBottomMenuSheet.present(
                    getActivity(),
                    optionTitles,
                    selectedIndex -> {
                        // Any index other than 0 or 1 does nothing.
                        switch(selectedIndex) {
                            case 0: clearWorkoutAction.run(); break;
                            case 1: openWorkoutAction.run(); break;
                        }
                    }
            );
        } else {
            // With no workout selected, the picker opens directly.
            openWorkoutAction.run();
        }
    }

    public void changeRoute(SessionViewModel.Listener completion) {
        // The route row refreshes when this fragment resumes, because onResume calls reload.
        Intent intent = new Intent(getActivity(), SetRouteActivity.class);
        startActivity(intent);
    }

    public void showSensors() {
        ((HomeScreenActivity)getActivity()).showSensorsScreen();
    }

    //------------------------------------------------------------------------------------------------------------------
    // reload
    //------------------------------------------------------------------------------------------------------------------

    public void reload() {
        // Posted through MainThread.run. notifyDataSetChanged rebinds every row, and each bind
        // re-reads models from the current session.
        MainThread.run(() -> {
            listViewAdapter.notifyDataSetChanged();
        });
    }

    public final void reloadWeather() {
        // Refreshes only the first weather row. For example, with rows [summary, workout, weather]
        // it updates position 2. If there is no weather row, nothing happens.
        ArrayList<SessionModel> models = this.models();
        for(int i = 0; i < models.size(); i++) {
            SessionModel model = models.get(i);
            if(model instanceof SessionWeatherModel) {
                this.updateListItemAtIndex(i);
                break;
            }
        }
    }

    public final void reloadWorkout() {
        // Same search as reloadWeather, but for the first workout row.
        ArrayList<SessionModel> models = this.models();
        for(int i = 0; i < models.size(); i++) {
            SessionModel model = models.get(i);
            if(model instanceof SessionWorkoutModel) {
                this.updateListItemAtIndex(i);
                break;
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // ui helpers
    //------------------------------------------------------------------------------------------------------------------

    public final void updateListItemAtIndex(int index) {
        // The index is captured at call time and posted through MainThread.run. If the list
        // changes before the post runs, it may point to a different row.
        MainThread.run(() -> listViewAdapter.notifyItemChanged(index));
    }

    //------------------------------------------------------------------------------------------------------------------
    // SelectedWorkoutListener / SessionListener methods
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void didSetSelectedWorkout(Workout workout) {
        // A change in workout selection affects only the workout row, so only that row is
        // refreshed.
        this.reloadWorkout();
    }

    @Override
    public void didUpdateSession(XertSession session) {
        // A session update can change which rows exist, so the whole list is refreshed rather than
        // one position.
        this.listViewAdapter.notifyDataSetChanged();
    }
}
