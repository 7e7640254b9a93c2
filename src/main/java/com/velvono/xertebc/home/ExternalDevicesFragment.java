/*
 * Shows a swipe-to-refresh list with one row per sensor type known to the shared
 * ExternalDevicesManager. Each row shows the type's colour, its connection and battery state, and
 * live measurement text. The manager's device lists are held in the devices field, turned into
 * adapter items in the same order, and bound back by index, so adapter position i always describes
 * devices.get(i). Lifecycle callbacks pair up: onResume registers with the manager, the
 * measurements and the adapter and starts a scan, while onPause, onDestroy and onDetach
 * unregister. Tapping a row either goes to the caller's Listener or pushes a per-type detail
 * screen that refreshes this list when it is dismissed.
 */
package com.velvono.xertebc.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.common.sensors.ExternalDeviceList;
import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.UI.BasicRecyclerViewAdapter;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class ExternalDevicesFragment extends Fragment implements ExternalDevicesManager.Listener, SwipeRefreshLayout.OnRefreshListener, HandlesBackPressFragment, Measurement.OnChangeListener {
    /**
     * Callbacks for an embedding screen; when set, it takes over row taps from the built-in
     * navigation and is told after dismiss() pops the fragment.
     */
    public interface Listener {
        void didDismiss(ExternalDevicesFragment fragment);
        void didTapDeviceType(ExternalDeviceList deviceList, Fragment fragment);
    }

    /**
     * Adapts one ExternalDeviceList to the adapter's row model: the sensor type becomes the title,
     * the primary device name the subtitle, and the type icon the image.
     */
    public static class ExternalDeviceListItem extends BasicRecyclerViewAdapter.RecyclerViewListItem {
        public ExternalDeviceList deviceList;

        public ExternalDeviceListItem(ExternalDeviceList deviceList) {
            super();

            this.deviceList = deviceList;
        }

        @Override
        public String title() {
            return deviceList.sensorTypeString();
        }

        @Override
        public String subtitle() {
            return deviceList.primaryDeviceName();
        }

        @Override
        public int imageId() {
            return deviceList.icon();
        }
    }

    /**
     * Source of truth for rows; replaced wholesale by postCreate, didUpdateExternalDevices and the
     * detail screen's dismissal, never edited in place here.
     */
    public ArrayList<ExternalDeviceList> devices = new ArrayList<ExternalDeviceList>();
    /**
     * Last list handed to the adapter, rebuilt from devices by generateListItems on every
     * updateListView.
     */
    public ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> items = new ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem>();

    public RecyclerView devicesListView;

    public BasicRecyclerViewAdapter listViewAdapter;
    /** Row taps and binding; onPause clears it from the adapter and onResume sets it again. */
    private BasicRecyclerViewAdapter.Listener listListener;
    public Listener listener;

    /**
     * Found in setUpScanning; showScanningSpinner and didStopScanning read it, so those must not
     * run before the view is created.
     */
    public View scanningSpinnerView;

    public boolean showsTitle = true;
    public boolean showsHeader = true;


    public void setShowsTitle(boolean showsTitle) {
        this.showsTitle = showsTitle;
    }

    public void setShowsHeader(boolean showsHeader) {
        this.showsHeader = showsHeader;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_devices, container, false);
    }

    /**
     * The order matters: setTitle and setUpScanning call getView(), which is only non-null from
     * this point, and postCreate needs the adapter built above before it fills the list.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        devicesListView = (RecyclerView)view.findViewById(R.id.sensorsListView);
        devicesListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listViewAdapter = new BasicRecyclerViewAdapter(0, R.layout.layout_sensor_type_list_item);
        // Kept in a field so onResume can reattach the same listener after stopListening has
        // cleared it from the adapter.
        listListener = new BasicRecyclerViewAdapter.Listener() {
            @Override
            public void didSelectItemAtIndex(int index) {
                didSelectListItemAtIndex(index);
            }

            @Override
            public void didBindItemAtIndex(int index, View itemView) {
                didBindListItemAtIndex(index, itemView);
            }
        };
        listViewAdapter.setListener(listListener);
        devicesListView.setAdapter(listViewAdapter);

        ((TextView)view.findViewById(R.id.sensorsDoneButtonLabel)).setText(R.string.bottomButtonBackText);

        UI.onClick(view.findViewById(R.id.sensorsDoneButton), () -> dismiss());

        // Only applies flags set before the view exists; setShowsTitle or setShowsHeader called
        // later has no effect until the view is rebuilt.
        UI.setVisibility(view.findViewById(R.id.sensorsTitleView), showsTitle);

        UI.setVisibility(view.findViewById(R.id.sensorsHeaderView), showsHeader());

        setTitle(screenTitle());

        setUpScanning();

        postCreate();
    }

    /**
     * Pull-to-refresh starts a scan, then hides the pull indicator after a fixed 500 ms whether or
     * not the scan has finished; the scanning spinner, not the pull indicator, tracks the scan.
     */
    @Override
    public void onRefresh() {
        scanForDevices();
        MainThread.runAfterDelayInMillis(500, new Runnable() {
            @Override
            public void run() {
                // The fragment's view may already be gone when the delayed task runs, for example
                // after a quick navigation away.
                if (getView() == null) {
                    return;
                }

                SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each bringToFront moves its view to the top of its own parent's drawing order. When both
     * views share a parent, the refresh layout, raised last, ends up above the spinner.
     */
    public final void setUpScanning() {
        scanningSpinnerView = getView().findViewById(R.id.scanningSpinnerView);
        scanningSpinnerView.bringToFront();

        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
        swipeRefreshLayout.bringToFront();

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public boolean showsHeader() {
        return showsHeader;
    }

    /**
     * Called by the adapter each time a row is bound. Because rows are recycled, every indicator
     * is reset or set here rather than assumed from the row's previous use.
     */
    public void didBindListItemAtIndex(int index, View itemView) {
        ExternalDeviceList deviceList = devices.get(index);

        int colorId = deviceList.displayColor();
        // displayColor returns a colour resource id, resolved here to a colour value used for both
        // labels.
        int color = getActivity().getResources().getColor(colorId);
        boolean hasConnectedDevice = deviceList.hasConnectedDevice();

        TextView titleLabel = itemView.findViewById(R.id.listItemTitle);
        TextView subtitleLabel = itemView.findViewById(R.id.listItemSubtitle);
        LinearLayout background = itemView.findViewById(R.id.listItemImageBackgroundView);

        titleLabel.setTextColor(color);
        subtitleLabel.setTextColor(color);

        // Both transport indicators start hidden so a recycled row that showed BLE does not keep
        // that icon when it now binds an ANT device or one with no connection.
        ImageView bluetoothIcon = itemView.findViewById(R.id.bluetoothIcon);
        bluetoothIcon.setVisibility(View.GONE);

        TextView antIndicator = itemView.findViewById(R.id.antIndicator);
        antIndicator.setVisibility(View.GONE);

        if (hasConnectedDevice) {
            Receiver.Device device = deviceList.getPrimaryDevice();
            // A type can report a connected device while getPrimaryDevice returns null; such a row
            // gets the connected background but no battery or transport indicator.
            if (device != null) {
                // A device that can act as a dual-sided power meter gets its own background in
                // place of the normal connected one.
                if (device.canBeDualSidedPowermeter(getContext())) {
                    background.setBackgroundResource(R.drawable.circle_bg_40x40_sensors_additional_device);
                } else {
                    background.setBackgroundResource(connectedSensorImageBackground());
                }

                setBatteryImage(device, itemView);

                int colorConnected = Util.resolveColor(getContext(), R.color.sensorsConnected);
                int colorGrey = Util.resolveColor(getContext(), R.color.grey);

                // BLE devices show a tinted Bluetooth icon and ANT devices a tinted label, using
                // the connected colour when the device is connected and grey otherwise. A device
                // that is neither shows no transport indicator.
                if (device.isBLEDevice()) {
                    bluetoothIcon.setVisibility(View.VISIBLE);
                    if (device.isConnected()) {
                        bluetoothIcon.setColorFilter(colorConnected);
                    } else {
                        bluetoothIcon.setColorFilter(colorGrey);
                    }
                } else if (device.isANTDevice()) {
                    antIndicator.setVisibility(View.VISIBLE);
                    if (device.isConnected()) {
                        antIndicator.setTextColor(colorConnected);
                    } else {
                        antIndicator.setTextColor(colorGrey);
                    }
                }
            } else {
                background.setBackgroundResource(connectedSensorImageBackground());

                setBatteryImage(null, itemView);
            }
        }
        else {
            background.setBackgroundResource(disconnectedSensorImageBackground());

            setBatteryImage(null, itemView);
        }

        View supplementaryView = itemView.findViewById(R.id.sensorItemSupplementaryView);

        // Connected types show the supplementary view and the live value text that
        // onMeasurementChanged fills in; the settings view is hidden in both branches.
        if (hasConnectedDevice) {
            UI.setVisibility(itemView.findViewById(R.id.sensorItemSupplementaryView), true);
            UI.setVisibility((TextView)itemView.findViewById(R.id.sensorItemValueView), true);
            UI.setVisibility(itemView.findViewById(R.id.sensorItemSettingsView), false);
        }
        else {
            UI.setVisibility(supplementaryView, false);
            UI.setVisibility(itemView.findViewById(R.id.sensorItemSettingsView), false);
            UI.setVisibility(itemView.findViewById(R.id.sensorItemValueView), false);
        }
    }

    /**
     * Passing null hides the battery icon, which is how rows without a usable primary device clear
     * a battery state left from recycling.
     */
    public void setBatteryImage(Receiver.Device device, View itemView) {
        ImageView batteryImage = itemView.findViewById(R.id.sensorBattery);
        // Layouts without a battery view are allowed, and the method then does nothing.
        if (batteryImage == null) {
            return;
        }

        if (device == null) {
            batteryImage.setVisibility(View.GONE);

            return;
        }

        batteryImage.setVisibility(View.VISIBLE);

        // 0 hides the icon; unknown statuses leave the icon untouched
        int batteryStatus = ExternalDevicesManager.instance().batteryStatus(device);
        int resourceId, colorId;
        // The manager's status picks the icon and tint. For example, status 2 sets the
        // half-outline drawable tinted flat orange, and 3 sets the dead battery tinted bright red.
        switch (batteryStatus) {
            case 3:
                resourceId = R.drawable.ic_battery_dead;
                colorId = R.color.brightRed;
                break;
            case 2:
                resourceId = R.drawable.ic_battery_half_outline;
                colorId = R.color.flatOrange;
                break;
            case 1:
                resourceId = R.drawable.ic_battery_full;
                colorId = R.color.green;
                break;
            case 0:
                batteryImage.setVisibility(View.GONE);
                return;
            default:
                return;
        }

        int color = Util.resolveColor(getContext(), colorId);
        batteryImage.setImageResource(resourceId);
        batteryImage.setColorFilter(color);
    }

    /**
     * Needs a live view. Visibility is reapplied here so a title set while showsTitle is false
     * stays hidden.
     */
    public final void setTitle(String title) {
        TextView titleView = getView().findViewById(R.id.sensorsTitleView);
        titleView.setText(title);
        UI.setVisibility(titleView, showsTitle);
    }

    public String screenTitle() {
        return getString(R.string.sensors_title);
    }

    /**
     * Runs once from onViewCreated. It fills the list from the manager's current data and
     * subscribes for updates. An empty list leaves the adapter as it was until the next update or
     * onResume.
     */
    public void postCreate() {
        devices = ExternalDevicesManager.instance().externalDevices();
        if (devices.size() > 0) {
            updateListView(devices);
        }

        listenForDevices(true);
    }

    /**
     * The index is an adapter position and so maps directly into devices.
     */
    public void didSelectListItemAtIndex(int index) {
        ExternalDeviceList deviceList = devices.get(index);

        if (listener != null) {
            listener.didTapDeviceType(deviceList, this);
        }
        else {
            // With no listener set, a detail screen for this sensor type is pushed. When that
            // screen is dismissed, the list is reloaded from the manager, since devices may have
            // been paired or removed there.
            final ExternalDevicesByTypeFragment fragment = new ExternalDevicesByTypeFragment();
            fragment.setDeviceList(deviceList);
            fragment.setShowsBackArrow(true);
            fragment.setShowsTitle(true);
            fragment.setListener(new Listener() {
                @Override
                public void didDismiss(ExternalDevicesFragment fragment) {
                    devices = ExternalDevicesManager.instance().externalDevices();
                    updateListView(devices);
                    // Here fragment is the dismissed screen passed to the callback, which shadows
                    // the pushed one, so the listener cleared is the one on the screen that
                    // reported.
                    fragment.setListener(null);
                }

                @Override
                public void didTapDeviceType(ExternalDeviceList deviceList, Fragment tappedFragment) {
                    fragment.setListener(null);
                }
            });
            ((XertBaseActivity) getActivity()).pushFragment(fragment);
        }
    }

    /**
     * Waits 200 ms before asking the manager whether it is scanning. Pull-to-refresh stays
     * disabled while a scan runs, and the spinner is shown only during one.
     */
    public void updateScanningStatus() {
        MainThread.runAfterDelayInMillis(200, new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }

                ExternalDevicesManager externalDevicesManager = ExternalDevicesManager.instance();
                boolean isScanning = externalDevicesManager.isScanning();
                showScanningSpinner(isScanning);

                SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
                swipeRefreshLayout.setEnabled(!isScanning);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible again, it asks the home screen after 500 ms to
        // recheck the Bluetooth scan permissions. Hosts that are not HomeScreenActivity skip this.
        if (!hidden) {
            MainThread.runAfterDelayInMillis(500, new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeScreenActivity) {
                        ((HomeScreenActivity)activity).checkPermssionsForBluetoothScan();
                    }
                }
            });
        }
    }

    /**
     * Reverses everything onPause and stopListening undo: refresh handling, adapter row callbacks,
     * manager updates and measurement updates. It then redraws from the held devices and starts a
     * new scan.
     */
    @Override public void onResume() {
        super.onResume();

        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        listViewAdapter.setListener(listListener);

        listenForDevices(true);
        startListeningToMeasurements();
        updateListView(devices);
        updateScanningStatus();

        ExternalDevicesManager.instance().scan(getContext());
    }

    /**
     * Detaches the refresh handler and all listeners so no manager or measurement callback touches
     * this fragment while it is off screen.
     */
    @Override public void onPause() {
        super.onPause();

        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(null);
        stopListening();
    }

    /**
     * Unregisters again in case the fragment is torn down on a path that skipped onPause.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        stopListening();
    }

    @Override public void onDetach() {
        super.onDetach();
        stopListening();
    }

    public void stopListening() {
        stopListeningToDevices();
        stopListeningToMeasurements();

        listViewAdapter.setListener(null);
    }

    public void stopListeningToDevices() {
        ExternalDevicesManager.instance().removeListener(this);
    }

    /**
     * Registers or unregisters this fragment with each known measurement id. An id that
     * MainService has no measurement for is skipped.
     */
    public void listenToMeasurementChanges(boolean flag) {
        for (String id: ExternalDeviceList.measurementIds()) {
            Measurement measurement = MainService.instance().getMeasurement(id);
            if (measurement != null) {
                if (flag == true) {
                    measurement.register(this);
                }
                else {
                    measurement.unregister(this);
                }
            }
        }
    }

    public void startListeningToMeasurements() {
        listenToMeasurementChanges(true);
    }

    public void stopListeningToMeasurements() {
        listenToMeasurementChanges(false);
    }

    @Override public void onChange(Measurement measurement) {
        onMeasurementChanged(measurement);
    }

    /**
     * The display text is read on the calling thread, then the matching row is found on the main
     * thread by comparing each device list's measurementId with the measurement id, ignoring case.
     */
    public void onMeasurementChanged(final Measurement measurement) {
        final String name = measurement.getDisplayData();
        final Measurement m = measurement;

        MainThread.run(() -> {
            int measurementIndex = -1;
            ArrayList<ExternalDeviceList> sensors = ExternalDevicesManager.instance().externalDevices();
            for (int index = 0; index < sensors.size(); index++) {
                ExternalDeviceList deviceList = sensors.get(index);
                String id = deviceList.measurementId();
                if (id.equalsIgnoreCase(m.id())) {
                    measurementIndex = index;
                    break;
                }
            }

            if (measurementIndex != -1) {
                // Returns null for rows scrolled out of view or not yet laid out, and then no text
                // is written for this change.
                RecyclerView.ViewHolder itemViewHolder = devicesListView.findViewHolderForAdapterPosition(measurementIndex);
                if (itemViewHolder != null) {
                    View itemView = itemViewHolder.itemView;
                    if (itemView != null) {
                        TextView valueView = (TextView)itemView.findViewById(R.id.sensorItemValueView);
                        if (valueView != null) {
                            valueView.setText(name);
                        }
                    }
                }
            }
        });
    }

    /**
     * The manager passes its new lists. They become the held data, and the rows are rebuilt from
     * them.
     */
    @Override public void didUpdateExternalDevices(ArrayList<ExternalDeviceList> deviceList) {
        this.devices = deviceList;

        updateListView(deviceList);
    }

    /**
     * The context check returns early when the fragment is detached, since the code below uses
     * getView and getString.
     */
    @Override public void didStopScanning(ArrayList<ExternalDeviceList> deviceList) {
        if (getContext() == null) {
            return;
        }

        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);

        // When the swipe hint is on, the spinner area shows the hint text without a progress bar
        // for 3 seconds. It is then hidden and reset to its searching text and visible progress
        // bar, ready for the next scan.
        if (showsSwipeToRefreshHint()) {
            TextView statusLabel = scanningSpinnerView.findViewById(R.id.scanningSpinnerViewLabel);
            ProgressBar spinner = scanningSpinnerView.findViewById(R.id.sensorsScanningSpinner);
            // Captured before the delay so the delayed task can read the string without calling
            // getString on the fragment.
            final Context context = getContext();
            if (statusLabel != null) {
                UI.setVisibility(spinner, false);
                statusLabel.setText(getString(R.string.swipe_refresh_hint));

                MainThread.runAfterDelayInMillis(3000, new Runnable() {
                    @Override public void run() {
                        if (getView() == null) {
                            return;
                        }

                        showScanningSpinner(false);
                        statusLabel.setText(context.getString(R.string.searching_for_sensors));
                        UI.setVisibility(spinner, true);
                    }
                });
            }
        }
        else {
            showScanningSpinner(false);
        }
    }

    @Override public void didStartScanning() {
        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.sensorsSwipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);

        showScanningSpinner(true);
    }

    /**
     * A hidden view or a null message leaves the label blank, so stale text never shows the next
     * time the view appears.
     */
    public void showScanningStatusView(boolean show, String message) {
        if (getView() == null) {
            return;
        }

        View statusView = getView().findViewById(R.id.scanningStatusView);
        TextView statusLabel = getView().findViewById(R.id.scanningStatusLabel);

        UI.setVisibility(statusView, show);

        if (!show || message == null) {
            message = "";
        }
        statusLabel.setText(message);
    }

    public final void listenForDevices(boolean flag) {
        if (flag) {
            ExternalDevicesManager.instance().addListener(this);
        } else {
            ExternalDevicesManager.instance().removeListener(this);
        }
    }

    public void showScanningSpinner(boolean scanning) {
        UI.setVisibility(scanningSpinnerView, scanning);
    }

    public final void scanForDevices() {
        if (shouldScanForDevices()) {
            showScanningSpinner(true);

            ExternalDevicesManager.instance().scan(getActivity());
        }
    }

    public boolean shouldScanForDevices() {
        return true;
    }

    /**
     * The rows always come from the devices field through generateListItems, so callers set
     * devices before calling this.
     */
    public final void updateListView(ArrayList<ExternalDeviceList> deviceLists) {
        items = generateListItems();
        listViewAdapter.setItems(items);
    }

    /**
     * Produces exactly one item per held device list, in the same order, so adapter positions
     * match indexes into devices.
     */
    public ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> generateListItems() {
        ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> items = new ArrayList<>();
        for (ExternalDeviceList deviceList : devices) {
            items.add(new ExternalDeviceListItem(deviceList));
        }

        return items;
    }

    /**
     * Public and not final, so a subclass can supply its own row backgrounds; the two methods are
     * used by didBindListItemAtIndex.
     */
    public int connectedSensorImageBackground() {
        return R.drawable.circle_bg_40x40_sensors_connected;
    }

    public int disconnectedSensorImageBackground() {
        return R.drawable.circle_bg_40x40_sensors_disconnected;
    }

    /**
     * Pops this fragment first, and only when the host is an XertBaseActivity, then notifies the
     * listener. The detail-screen listener set in didSelectListItemAtIndex reloads the list in
     * that callback.
     */
    public final void dismiss() {
        if (getActivity() instanceof XertBaseActivity) {
            ((XertBaseActivity)getActivity()).popFragment();
        }
        if (listener != null) {
            listener.didDismiss(this);
        }
    }

    /**
     * Back always dismisses this screen and returns true.
     */
    @Override public boolean handleBackPress() {
        dismiss();

        return true;
    }

    /**
     * Left empty here; didSelectListItemAtIndex calls it on the detail screen it pushes.
     */
    public void setShowsBackArrow(boolean showsBackArrow) {
    }

    /**
     * Read by didStopScanning; returning true switches it to the timed swipe-hint display.
     */
    public boolean showsSwipeToRefreshHint() {
        return false;
    }
}
