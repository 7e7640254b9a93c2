package app.home.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.fragment.callbacks.HostActivity;
import app.list.RowHolder;
import app.sensors.DeviceManager;
import app.sensors.SensorDeviceList;
import app.sensors.SensorEntry;
import app.sensors.ServiceStopTask;
import app.ui3.ItemAdapter;
import app.ui3.AutoDimActivity;
import app.ui3.Dismissable;
import app.ui3.ListItem;
import com.velvono.xertebc.sensors.SensorsActivity;

/**
 * A screen that shows a list of rows. Subclasses build the rows, bind each row's view and react
 * to clicks; the base finds the list view in the layout, feeds it, and rebuilds the rows on
 * refresh. listener is told when the screen returns a selection. The base itself is the ride
 * setup: one row for each sensor type, which opens the sensors found of that type; with
 * pullEnabled it scans for sensors while shown.
 */
public class ActivityListFragment extends androidx.fragment.app.Fragment implements Dismissable {
    public ActivityListListener listener;
    public ArrayList items = new ArrayList();
    public ArrayList rows = new ArrayList();
    public ItemAdapter adapter;
    /** The list found in the view, set in onViewCreated. */
    public RecyclerView recyclerView;
    public View loadingView;
    public Object callbacks;
    public Object app;
    public boolean pullEnabled;
    public boolean showSummary;

    /** The hosting screen; list screens are only shown in the app's own activities. */
    @Override
    public HostActivity getActivity() {
        return (HostActivity) super.getActivity();
    }

    /** Back closes the screen in an activity that stacks it (the home screen's ride setup). */
    @Override
    public boolean canDismiss() {
        if (super.getActivity() instanceof AutoDimActivity) {
            ((AutoDimActivity) super.getActivity()).popFragment();
            return true;
        }
        return false;
    }

    public ArrayList buildRows() {
        ArrayList rows = new ArrayList();
        for (Object each : DeviceManager.getInstance().getAllGroups()) {
            SensorDeviceList group = (SensorDeviceList) each;
            rows.add(new ListItem(group.sensorType.label, SensorEntry.getSensorIconRes(group.sensorType), () -> openSensors(group)));
        }
        return rows;
    }

    /** Opens the sensors screen on group, which it takes as its "deviceList". */
    public final void openSensors(SensorDeviceList group) {
        androidx.lifecycle.z_2.c().d(group, "deviceList");
        startActivity(new Intent(getActivity(), SensorsActivity.class));
    }

    public void bindRow(RowHolder holder, View view) {
    }

    public void onRowClick(RowHolder holder) {
    }

    /** Starts or stops listening for changes of the data behind the rows. */
    public void setListening(boolean register) {
    }

    public String getTitle() {
        return "";
    }

    public boolean isRefreshable() {
        return false;
    }

    public void scheduleRefresh() {
        refreshRows();
    }

    public void onScanStateChanged() {
        refreshRows();
    }

    public void onSensorGroupsChanged(ArrayList sensors) {
        refreshRows();
    }

    public void updateSensorGroups(ArrayList groups) {
        refreshRows();
    }

    /** Builds the rows again and redraws the list. */
    public final void refreshRows() {
        setListening(false);
        ArrayList built = buildRows();
        this.rows = built;
        this.items = built;
        if (this.adapter != null) {
            this.adapter.items = built;
            this.adapter.notifyDataSetChanged();
        }
        setListening(true);
    }

    /** Called by the list adapter after it bound a row. */
    public void bindViewHolder(RecyclerView.ViewHolder holder, View view) {
        bindRow(new RowHolder(holder), view);
    }

    /** Called by the list adapter when a row was clicked. */
    public void onItemClick(Object holder) {
        if (holder instanceof RecyclerView.ViewHolder) {
            onRowClick(new RowHolder((RecyclerView.ViewHolder) holder));
        }
    }

    public final void unregisterListeners() {
        setListening(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.velvono.xertebc.pro.R.layout.fragment_sensor_list_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = findList(view);
        this.recyclerView = list;
        if (list != null && this.adapter == null) {
            ItemAdapter adapter = new ItemAdapter(0, com.velvono.xertebc.pro.R.layout.settings_list_item);
            adapter.listener = this;
            adapter.items = this.rows;
            this.adapter = adapter;
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false) /* 1 is vertical */);
            list.setAdapter(adapter);
        } else if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false) /* 1 is vertical */);
            list.setAdapter(this.adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setListening(true);
        if (this.pullEnabled) {
            // The sensor scan: each device found joins the group of its type.
            DeviceManager manager = DeviceManager.getInstance();
            manager.dispatch(new ServiceStopTask(manager, 0));
        }
        refreshRows();
    }

    @Override
    public void onPause() {
        super.onPause();
        setListening(false);
    }

    /** The first list view in the layout, or null. */
    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
