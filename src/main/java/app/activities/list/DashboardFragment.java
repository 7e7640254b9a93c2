package app.activities.list;

import app.home.ui.BackgroundTask;
import app.home.ui.HomeScreenCallback;
import app.home.ui.MultiCallback;
import app.session.SessionManager;
import app.session.SessionResultHandler;
import app.session.TypedPayload;
import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
import app.ui2.ScaledParameter;
import app.ui2.TextItem;
import app.ui2.UserRole;
import app.util2.ScheduledTimer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.google.android.gms.internal.measurement.J1_2;

import data.store.AttributeStore;

import R.MultiTypeHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logging.Logger2;
import app.model.ModelHolder;
import network.NetworkUtils;
import singleton.StringResources;
import app.tracking.ActivityTracker;
import user.UserSession;

/*
 * Dashboard screen: a pull-to-refresh list, an offline notice and an avatar for switching profiles.
 */
public class DashboardFragment extends Fragment implements app.ui3.RideListener {

    public RecyclerView recyclerView;
    public ActivityListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    public ImageView avatarView;

    public boolean initialLoad = true;
    public Date lastRefreshTime = null;

    public boolean isOnline = false;
    public HomeScreenCallback dataPresenter;
    private TypedPayload networkListener;

    public DashboardFragment() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getInt("column-count");
            this.initialLoad = getArguments().getBoolean("initial-load");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(2131558479, viewGroup, false);
        View viewFindViewById = viewInflate.findViewById(2131362310);
        if (viewFindViewById instanceof RecyclerView) {
            Context context = viewFindViewById.getContext();
            this.recyclerView = (RecyclerView) viewFindViewById;
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false)); // vertical, non-reversed

            ArrayList arrayList = new ArrayList<>();
            ModelHolder modelHolder = new ModelHolder();
            ActivityListAdapter adapter = new ActivityListAdapter(arrayList, this, modelHolder);
            this.adapter = adapter;
            adapter.setHasStableIds(true);
            this.recyclerView.setAdapter(adapter);
        }

        // Only the constructors' side effects are wanted; the settings are not kept here.
        new PersistedSetting("Options", 0.0, 0.0, 3.0, 1.0, "App Level", "", 2);
        new BooleanParameter("Dashboard", false, "Admin", 2, new UserRole[0]);
        new TextItem("Xert Subscription", "Free", UserRole.ADMIN);
        new TextItem("Pusher Channel", "", UserRole.USER);
        new TextItem("Avatar Url", "", UserRole.USER);
        new TextItem("Freshness", "", UserRole.USER);
        new PersistedSetting("Dashboard", 0.0, 0.0, 10.0, 0.05d, "Training Status", "N/A", 2);
        new ScaledParameter("Physiology", 250.0, 50.0, 600.0, 5.0, "Threshold Power", "W", 0, new UserRole[0], 0);
        new ScaledParameter("Physiology", 20000.0, 5.0, 60.0, 1.0, "High Intensity Energy", "kJ", 0, new UserRole[0], 1);
        new PersistedSetting("Physiology", 85.0, 40.0, 130.0, 1.0, "Cadence at Threshold\u0000", "RPM", 0);
        new PersistedSetting("Physiology", 0.3d, 0.0, 0.7d, 0.05d, "Fibre Composition", "N/A", 1);
        new PersistedSetting("Physiology", 186.0, 80.0, 250.0, 1.0, "Maximum Heart Rate", "BPM", 0);
        new ScaledParameter("Physiology", 1000.0, 200.0, 3000.0, 25.0, "Peak Power", "W", 0, new UserRole[0], 2);
        new PersistedSetting("Physiology", 0.5d, 0.3d, 0.9d, 0.05d, "Standing Factor", "N/A", 1);
        new PersistedSetting("Physiology", (double) 0.0f, -50.0, 600.0, 5.0, "Recoverability", "secs", 1);
        new PersistedSetting("Physiology", (double) 1.5f, -10.0, 10.0, 0.1d, "Carb Bias", "", 1);
        new PersistedSetting("Physiology", 60.0, 30.0, 100.0, 1.0, "Minimum Heart Rate", "BPM", 0);
        new PersistedSetting("Physiology", 6.0d, -6.0, 10.0, 0.25d, "HR Phase Offset", "secs", 1);
        new PersistedSetting("Physiology", 14.0d, 3.0, 40.0, 1.0, "HR Slope Window", "secs", 1);
        new PersistedSetting("Physiology", 10.0d, 1.0, 50.0, 0.25d, "HRV Factor", "", 1, UserRole.TESTER_DERIVED_POWER);
        new PersistedSetting("Physiology", (double) 2.0f, 0.1d, 3.0, 0.1d, "HR Off-transient Multiple", "secs", 1);
        new PersistedSetting("Physiology", (double) 40.0f, 38.0, (double) 42.0f, 0.25d, "Max Core Temperature", "*C", 1);
        new PersistedSetting("Physiology", 37.5d, 37.0, 39.5d, 0.25d, "Sweat Start Temperature", "*C", 1);
        new PersistedSetting("Physiology", (double) 70.0f, 20.0, (double) 300.0f, 1.0, "Body Mass", "kg", 0);
        new PersistedSetting("Physiology", 1.5d, 0.5d, (double) 4.0f, 0.25d, "Max Sweat Rate", "L/hr", 1, UserRole.TESTER_DERIVED_POWER);
        new PersistedSetting("Physiology", 2.25d, 0.0, (double) 5.0f, 0.25d, "BPM Heat Impact", "BPM/*C", 1, UserRole.TESTER_DERIVED_POWER);
        new PersistedSetting("Physiology", (double) 23.0f, 19.0, (double) 30.0f, 1.0, "Peak Gross Efficiency", "%", 1);
        new BooleanParameter("Physiology", false, "Adjust Fatigue For Cadence", 1, new UserRole[0]);
        new PersistedSetting("Physiology", (double) 500.0f, 200.0, (double) 1000.0f, 10.0, "Total Carb Capacity", "g", 2, UserRole.TESTER_CARB_DEPLETION);
        new PersistedSetting("Physiology", (double) 30.0f, 0.0, 100.0, 5.0, "Carb Ingestion Rate", "g/h", 2, UserRole.TESTER_CARB_DEPLETION);
        new PersistedSetting("Physiology", (double) 30.0f, 0.0, 100.0, 5.0, "Carbs per Food event", "g", 2, UserRole.TESTER_CARB_DEPLETION);
        new BooleanParameter("Options", true, "Record GPS", 0, new UserRole[0]);
        new BooleanParameter("Options", true, "Bluetooth Autoconnect", 2, new UserRole[]{UserRole.TESTER_CARB_DEPLETION});
        new BooleanParameter("Options", false, "Imperial Units", 0, new UserRole[0]);
        new BooleanParameter("Options", true, "Enable Remote Player", 0, new UserRole[0]);
        PersistedSetting persistedSetting = new PersistedSetting("Options", (double) 665.0f, 0.0, (double) 1000.0f, 1.0, "Tire Diameter", "mm", 0);
        persistedSetting.enabled = false;
        new BooleanParameter("Options", false, "Enable Logging", 0, new UserRole[0]);
        new PersistedSetting("Options", (double) 900.0f, 100.0, (double) 2000.0f, 10.0, "Sprint Power", "watts", 1);
        new PersistedSetting("Options", (double) 400.0f, 100.0, (double) 700.0f, 10.0, "Attack Power", "watts", 1);
        new PersistedSetting("Options", (double) 0.0f, 0.0, (double) 250.0f, 50.0, "Recovery Power", "watts", 1);
        new PersistedSetting("Options", (double) 900.0f, 100.0, (double) 2000.0f, 10.0, "TTE Power", "watts", 1);
        new PersistedSetting("Options", (double) 500.0f, 50.0, (double) 2000.0f, 10.0, "Interval Power", "watts", 1);
        new PersistedSetting("Options", (double) 30.0f, 30.0, (double) 3600.0f, 15.0, "Interval Duration", "seconds", 1);
        new PersistedSetting("Options", (double) 30.0f, 10.0, (double) 120.0f, 5.0, "Red Zone", "seconds", 0);
        new PersistedSetting("Options", (double) 180.0f, 120.0, (double) 360.0f, 10.0, "Yellow Zone", "seconds", 0);
        new PersistedSetting("Options", (double) 30.0f, 0.0, (double) 10000.0f, 1.0, "Mean Maximal Power Duration", "seconds", 1);
        new PersistedSetting("Options", (double) 2.0f, 2.0, (double) 6.0f, 1.0, "Heartrate fit order", "", 2);
        new PersistedSetting("Options", (double) 5.0f, 2.0, (double) 20.0f, 1.0, "Heartrate fit past datapoints kept", "", 2);
        new PersistedSetting("Options", (double) 5.0f, 0.0, (double) 20.0f, 1.0, "Heartrate fit incoming data points", "", 2);
        new PersistedSetting("Options", (double) 2.0f, 0.0, (double) 5.0f, 0.1d, "Erg Mode Delay Compensation", "s", 1);
        new BooleanParameter("Options", false, "Adjust for carb depletion", 2, new UserRole[]{UserRole.TESTER_CARB_DEPLETION});

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) viewInflate.findViewById(2131362849);
        this.swipeRefresh = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new MultiCallback(16, this));
        return viewInflate;
    }

    public void onDestroy() {
        super.onDestroy();
        setListening(false);
        if (this.networkListener != null) {
            NetworkUtils.getInstance().listeners.remove(this.networkListener);
            this.networkListener = null;
        }
    }

    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        if (!z) {
            reloadWith(null);
        }
    }

    public void onResume() {
        super.onResume();
        setListening(true);
    }

    // Ends the refresh state and replaces the adapter's items with the given ones.
    public final void showItems(ArrayList arrayList) {
        this.swipeRefresh.setRefreshing(false);
        this.recyclerView.setOnTouchListener(null);
        this.swipeRefresh.setEnabled(true);
        ActivityListAdapter adapter = this.adapter;
        synchronized (adapter) {
            adapter.items.clear();
            adapter.items.addAll(arrayList);
            adapter.notifyDataSetChanged();
        }
    }

    // Reloads the list: offline it merges the tracked items into a copy of the stored entries, online it fetches sessions.
    public final void reloadWith(DashboardTask ev) {
        this.lastRefreshTime = new Date();
        AttributeStore attrStore = AttributeStore.getInstance();
        Context context = getContext();
        J1_2 callback = new J1_2(this, 29, ev);

        if (!NetworkUtils.isOnline(context)) {
            ActivityTracker.getInstance();
            ArrayList trackedItems = ActivityTracker.getTrackedItems();
            AttributeStore.loadItems(context, attrStore.entries = AttributeStore.mergeSorted(new ArrayList<>(attrStore.entries), trackedItems), callback);
        } else {
            BackgroundTask task = new BackgroundTask(attrStore, context, callback, 7);
            SessionManager.getInstance().fetchSessions(new SessionResultHandler(1, task));
        }
    }

    // Runs the parameter sync task, loads the list (from the server when online) and restarts activity tracking.
    public final void refreshData() {
        Date cutoff = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cutoff);
        calendar.add(Calendar.MINUTE, -3);
        Calendar refreshCal = Calendar.getInstance();
        refreshCal.setTime(this.lastRefreshTime);

        XertApp.runOnExecutor(this.getActivity(), new DashboardTask(this, 5));

        if(NetworkUtils.isOnline(this.getContext())) {
            this.lastRefreshTime = new Date();
            this.loadData(true);
            this.emptyText.setVisibility(View.GONE);
        } else {
            this.lastRefreshTime = new Date();
            this.loadData(false);
        }

        ActivityTracker tracker = ActivityTracker.getInstance();
        Context context = this.getContext();
        if(context == null) {
            MainService service = MainService.getInstance();
            if(service != null) {
                context = service;
            }
        }

        ScheduledTimer timer = tracker.timer;
        if (timer != null) {
            timer.cancel();
            tracker.timer = null;
        }

        tracker.startTracking(context);
    }

    // Unless forced, delivers the stored entries merged with the tracked items when there are any;
    // otherwise fetches sessions.
    public final void loadData(boolean forceReload) {
        AttributeStore attrStore = AttributeStore.getInstance();
        Context context = getContext();
        MultiTypeHolder holder = new MultiTypeHolder(13, this);

        NetworkUtils.refreshState();

        Logger2.flush();
        if (!forceReload) {
            Logger2.flush();
            if (!attrStore.entries.isEmpty()) {
                ActivityTracker.getInstance();
                ArrayList trackedItems = ActivityTracker.getTrackedItems();
                attrStore.entries = AttributeStore.mergeSorted(attrStore.entries, trackedItems);
                ArrayList arrayList = attrStore.entries;
                holder.onItemsLoaded(arrayList, false);
                return;
            }
        }

        BackgroundTask task = new BackgroundTask(attrStore, context, holder, 8);
        SessionManager.getInstance().fetchSessions(new SessionResultHandler(2, task));
    }

    public final void setListening(boolean listening) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        ArrayList callbacks = tracker.listeners;
        callbacks.remove(this);

        UserSession session = UserSession.getInstance();
        ArrayList arrayList2 = session.profileCache;
        arrayList2.remove(this);

        if (listening) {
            ArrayList callbackList = tracker.listeners;
            if (!callbackList.contains(this)) {
                callbackList.add(this);
            }

            ArrayList profileCbList = session.profileCache;
            if (!profileCbList.contains(this)) {
                profileCbList.add(this);
            }
        }
    }

    // Sets the avatar from the current profile, registers a network listener and starts the first load.
    public void onViewCreated(View view, Bundle bundle) {
        this.emptyText = (TextView) view.findViewById(2131362155);
        this.avatarView = (ImageView) view.findViewById(2131362596);
        this.avatarView.setImageResource(UserSession.getInstance().getCurrentProfile().getSportIcon());
        StringResources.setOnClick(this.avatarView, new DashboardTask(this, 4)); // opens Change Profile dialog

        boolean isOnline = NetworkUtils.isOnline(getContext());
        this.isOnline = isOnline;
        this.emptyText.setVisibility(isOnline ? View.GONE : View.VISIBLE);

        NetworkUtils inst = NetworkUtils.getInstance();
        TypedPayload npcl = new TypedPayload(1, this);
        ArrayList npl = inst.listeners;
        // A new view replaces the listener an earlier view of this fragment registered.
        npl.remove(this.networkListener);
        this.networkListener = npcl;
        if (!npl.contains(npcl)) {
            npl.add(npcl);
        }

        this.swipeRefresh.setRefreshing(true);
        boolean isInitialLoad = this.initialLoad;
        this.lastRefreshTime = new Date();
        loadData(isInitialLoad);
    }

}
