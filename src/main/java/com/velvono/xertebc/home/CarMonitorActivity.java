/*
 * A screen listing radar targets in a RecyclerView through a MonitorAdapter, along with a ride
 * count from RideCounter. It receives RadarSnapshot updates as a RadarManager listener only
 * between onResume and onPause. Each update sets the adapter's items and a showingEmptyState flag,
 * then refreshes the count and an empty-state view. The empty-state view reads RadarManager's
 * lastSnapshot rather than the update's own argument. Internal users get an extra
 * show-test-vehicles button, and they keep the old list when a snapshot arrives with no targets.
 */
package com.velvono.xertebc.home;

import app.home.ui.MonitorAdapter;

import counter.RideCounter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.R;

import java.util.ArrayList;

import user.UserSession;

import org.json.JSONObject;

import app.ui3.AutoDimActivity;

import radar.RadarListener;
import app.radar.RadarManager;
import app.radar.RadarSnapshot;

import app.home.ui.ActionTask;
import app.home.ui.CarMonitorTask;

import route.tracking.AppSettings;

import singleton.StringResources;

public class CarMonitorActivity extends AutoDimActivity implements app.radar.RadarObserver {

    public MonitorAdapter adapter;
    public RecyclerView recyclerView;
    public boolean showingEmptyState = false;

    /**
     * Reads "carSpeedMps" from the settings JSON, defaulting to false. The activity argument is
     * not consulted.
     */
    public static boolean isCarSpeedMps(CarMonitorActivity activity) {

        boolean isCarSpeedMps = ((JSONObject) AppSettings.getInstance().getSettings().target).optBoolean("carSpeedMps", false);
        return isCarSpeedMps;
    }

    public final void updateEmptyView() {

        RadarSnapshot snapshot = RadarManager.getInstance().lastSnapshot;
        boolean emptyStateVisible = false;

        // Despite the variable name, true here hides the empty-state view. That happens when the
        // last snapshot has targets, or when an internal user is keeping an old list.
        if (snapshot != null && !snapshot.targets.isEmpty()) {
            emptyStateVisible = true;
        } else if (this.showingEmptyState) {
            emptyStateVisible = true;
        }

        View emptyStateView = findViewById(R.id.car_monitor_empty);

        // The view is hidden with GONE when emptyStateVisible is true, and shown with VISIBLE
        // otherwise.
        int visibility = emptyStateVisible ? View.GONE : View.VISIBLE;
        emptyStateView.setVisibility(visibility);
    }

    public final void updateCount() {

        RideCounter counter = RideCounter.getInstance();
        // getClass() throws NullPointerException if getInstance returned null. The count itself
        // comes from the static getCount.
        counter.getClass();

        int count = RideCounter.getCount();

        TextView countView = findViewById(R.id.car_monitor_ride_count);

        String countStr = "" + count;
        countView.setText(countStr);
    }

    @Override
    public final void onRadarUpdate(RadarSnapshot snapshot) {

        MonitorAdapter adapterRef;
        boolean hasSessionData = false;

        // hasSessionData is true only when the list already shows items and the new snapshot has
        // no targets.
        if (((ArrayList) this.adapter.items).size() > 0) {
            ArrayList sortedTargets = snapshot.sortedTargets();
            if (sortedTargets.isEmpty()) {
                hasSessionData = true;
            }
        }

        showingEmptyState = hasSessionData && UserSession.getInstance().isInternalUser();

        // Example: the adapter holds 3 items and an empty snapshot arrives. An internal user keeps
        // the 3 items, showingEmptyState becomes true and the empty view stays hidden. Any other
        // user gets an empty list.
        if (hasSessionData && UserSession.getInstance().isInternalUser()) {
            adapterRef = this.adapter;
            adapterRef.d();
        } else {
            adapterRef = this.adapter;
            adapterRef.items = snapshot.sortedTargets();
            adapterRef.d();
        }

        this.updateCount();
        this.updateEmptyView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_car_monitor);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MonitorAdapter(this);
        recyclerView.setAdapter(adapter);

        this.updateCount();
        this.updateEmptyView();

        View clearView = findViewById(R.id.clear_button);
        CarMonitorTask clearTask = new CarMonitorTask(this, 0);
        StringResources.setClickAction(clearView, clearTask);

        View settingsView = findViewById(R.id.settings_button);

        CarMonitorTask settingsTask = new CarMonitorTask(this, 1);
        StringResources.setClickAction(settingsView, settingsTask);

        UserSession session = UserSession.getInstance();

        // Only internal users get a click action on the show-test-vehicles view.
        if (session.isInternalUser()) {
            View showTestView = findViewById(R.id.show_test_vehicles);
            ActionTask showTestTask = new ActionTask(0);
            StringResources.setClickAction(showTestView, showTestTask);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        RadarManager manager = RadarManager.getInstance();
        // onPause has already removed the listener. This repeat covers destruction as well.
        manager.removeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        RadarManager manager = RadarManager.getInstance();
        manager.removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        overridePendingTransition(2130771984, 2130771988);

        RadarManager manager2 = RadarManager.getInstance();
        // Any existing registration is removed before adding, so the activity is registered once
        // per resume.
        manager2.removeListener(this);

        RadarManager manager = RadarManager.getInstance();
        manager.addListener(this);
    }
}
