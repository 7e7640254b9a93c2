/*
 * Hosts the home screen list and keeps it in step with ride, sensor, location and session state.
 * Listeners are registered on the singletons in onResume and removed in onPause and onDestroy, so
 * the fragment listens only between resume and pause. onViewCreated builds the RouteAdapter, maps
 * each view type to a layout and attaches it; session changes and swipe refreshes reload the
 * adapter's items.
 */
package app.home;

import app.home.ui.ListUpdater;
import app.home.ui.ResultConsumer;
import app.location.CurrentConditions;
import app.ride.RideHolder;
import app.sensors.DeviceManager;
import app.session.Session;
import app.session.SessionChangeListener;
import app.session.SessionManager;
import app.util2.PermissionHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.xertebc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment implements SessionChangeListener {
    /**
     * Count of active sensor slots taken when the device listener was last registered.
     */
    public int sensorCount = 0;
    public ListUpdater capabilityListener;
    public ResultConsumer locationListener;
    public RecyclerView recyclerView;
    public RouteAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Always drops the previous listener first, so calling with true twice never leaves two
     * registered; false only unregisters.
     */
    public final void registerDeviceListener(boolean z) {
        if (this.capabilityListener != null) {
            DeviceManager.getInstance().capabilities.remove(this.capabilityListener);
            this.capabilityListener = null;
        }
        if (z) {
            this.sensorCount = DeviceManager.getInstance().getActiveSlots().size();
            this.capabilityListener = new ListUpdater(1, this);
            DeviceManager deviceManager = DeviceManager.getInstance();
            ListUpdater listUpdater = this.capabilityListener;
            ArrayList arrayList = deviceManager.capabilities;
            if (!arrayList.contains(listUpdater)) {
                arrayList.add(listUpdater);
            }
        }
    }

    /**
     * Same pattern as registerDeviceListener, applied to the current-conditions listener list.
     */
    public final void registerLocationListener(boolean z) {
        if (this.locationListener != null) {
            CurrentConditions.getInstance().listeners.remove(this.locationListener);
            this.locationListener = null;
        }
        if (z) {
            this.locationListener = new ResultConsumer(this, 1);
            CurrentConditions provider = CurrentConditions.getInstance();
            ResultConsumer resultConsumer = this.locationListener;
            ArrayList listeners = provider.listeners;
            if (!listeners.contains(resultConsumer)) {
                listeners.add(resultConsumer);
            }
        }
    }

    public final void refreshList() {
        // Wraps the refresh in deferred action 0 and hands it to PermissionHelper.runOnMainThread
        // instead of running it here.
        PermissionHelper.runOnMainThread(new DeferredAction(this, 0));
    }

    @Override
    public final void onSessionChanged(Session changedSession) {
        // Rebuilds the item list from the current session; adapter is set in onViewCreated, which
        // runs before onResume registers this listener.
        this.adapter.loadItems();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    @Override
    public final void onDestroy() {
        // Repeats the onPause removals; each one does nothing when the listener is already gone.
        super.onDestroy();
        ((ArrayList) RideHolder.getInstance().listeners).remove(this);
        registerDeviceListener(false);
        registerLocationListener(false);
        SessionManager.getInstance().listeners.remove(this);
    }

    @Override
    public final void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // Refreshes only when the fragment becomes visible again; hiding does nothing.
        if (!z) {
            refreshList();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((ArrayList) RideHolder.getInstance().listeners).remove(this);
        registerDeviceListener(false);
        registerLocationListener(false);
        SessionManager.getInstance().listeners.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshList();
        ((ArrayList) RideHolder.getInstance().listeners).remove(this);
        ArrayList rideListeners = (ArrayList) RideHolder.getInstance().listeners;
        if (!rideListeners.contains(this)) {
            rideListeners.add(this);
        }
        registerDeviceListener(true);
        registerLocationListener(true);
        // Drops any pending entry for this fragment before adding it as a live session listener.
        SessionManager.getInstance().pendingSessions.remove(this);
        SessionManager.getInstance().addListener(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RouteAdapter adapter2 = new RouteAdapter();
        adapter2.layoutByType = new HashMap();
        adapter2.host = this;
        // Items load before the layouts are mapped; that works because the adapter is not attached
        // to the RecyclerView yet, so no holders are created.
        adapter2.loadItems();
        adapter2.layoutByType.put(Integer.valueOf(1), Integer.valueOf(R.layout.view_workout_group));
        adapter2.layoutByType.put(Integer.valueOf(3), Integer.valueOf(R.layout.view_trip_list_item));
        adapter2.layoutByType.put(Integer.valueOf(6), Integer.valueOf(R.layout.view_list_item_layout));
        adapter2.layoutByType.put(Integer.valueOf(5), Integer.valueOf(R.layout.fragment_ride_home_layout));
        adapter2.layoutByType.put(Integer.valueOf(8), Integer.valueOf(R.layout.view_weather_list_item_layout));
        adapter2.layoutByType.put(Integer.valueOf(10), Integer.valueOf(R.layout.chat_participant));
        // Types 6 and 12 share one layout but get different holder classes in onCreateViewHolder.
        adapter2.layoutByType.put(Integer.valueOf(12), Integer.valueOf(R.layout.view_list_item_layout));
        this.adapter = adapter2;
        // Vertical list orientation
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.habitsRefreshLayout);
        this.refreshLayout = swipeRefreshLayout;
        // Pull-to-refresh is handled by SessionClickHandler, the same class used as the workout
        // load callback in ActionRunnable.
        swipeRefreshLayout.setOnRefreshListener(new SessionClickHandler(this));
    }
}
