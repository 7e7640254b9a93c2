/*
 * Lists the devices of one sensor type, taken from an ExternalDeviceList, as rows in a recycler
 * view, and lets the user connect, disconnect, rename or calibrate them. setDeviceList and the
 * scan callbacks replace deviceList and rebuild items. didBindListItemAtIndex then styles each row
 * from the matching device's connection state and transport. Taps go through
 * didSelectListItemAtIndex to ExternalDevicesManager, whose completion callbacks call refreshList.
 * Live measurement text is written into the subtitle of the first connected device's row.
 * deviceList must be set before the view is created, because onViewCreated, screenTitle and the
 * status methods dereference it.
 */
package com.velvono.xertebc.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.sensors.ExternalDevice;
import com.velvono.common.sensors.ExternalDeviceList;
import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.sensors.SensorNames;
import com.velvono.common.sensors.ui.RenameSensorFragment;
import com.velvono.xertebc.MainActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.UI.BasicRecyclerViewAdapter;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.UI.XertBottomMenuSheet;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.calvifen.observer.CalibrationEventListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExternalDevicesByTypeFragment extends ExternalDevicesFragment
{
    /**
     * Receives the label the user picked in the device bottom sheet; didSelectListItemAtIndex
     * compares that label, ignoring case, with "connect", "disconnect" and "rename".
     */
    public interface GetDeviceAction
    {
        public void didGetDeviceAction(String action);
    }

    /**
     * Rebuilt wholesale by generateListItems with one ExternalDeviceItem per device in the order
     * of deviceList.devices(), so an adapter position is also a device index for binding,
     * selection and measurement updates.
     */
    public ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> items = new ArrayList<>();
    public ExternalDeviceList deviceList;

    /**
     * Can run before the view exists. items is rebuilt either way, but the adapter and status view
     * are only touched once getView() is non-null, and onViewCreated rebuilds again later.
     */
    public void setDeviceList(ExternalDeviceList list)
    {
        this.deviceList = list;
        items = generateListItems();

        if(getView() == null)
            return;

        updateListAdapterItems();
        showScanningStatusView(items.size() == 0, noSensorsFoundText());
    }

    /**
     * While listViewAdapter is null nothing happens; the rows reach the adapter on a later call
     * such as the one in onViewCreated.
     */
    public final void updateListAdapterItems()
    {
        if(listViewAdapter != null)
        {
            listViewAdapter.setItems(items);
            listViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_external_devices, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt here because setDeviceList may have run before the view existed and skipped the
        // adapter update.
        items = generateListItems();
        updateListAdapterItems();
        this.updateScanningStatus();
    }

    /**
     * Called after connect, disconnect, rename and device-list updates; measurement listening is
     * stopped before the rows are regenerated and pushed to the adapter.
     */
    public final void refreshList()
    {
        stopListeningToMeasurements();
        items = generateListItems();
        updateListAdapterItems();
    }

    @Override
    public boolean showsHeader() { return true; }

    @Override
    public String screenTitle()
    {
        return deviceList.sensorTypeString();
    }

    /**
     * Picks the empty-list message for the list's sensor type; any type not in the switch gets the
     * generic text.
     */
    public final String noSensorsFoundText()
    {
        switch(deviceList.sensorType())
        {
            case HRM:
                return "No heart rate monitors found.";
            case POW:
                return "No power meters found.";
            case FEC:
                return "No trainers found.";
            case CAD:
                return "No cadence sensors found.";
            case SPD:
                return "No speed sensors found.";
            default:
                break;
        }
        return "No sensors found.";
    }

    /**
     * A list with at least one device never shows the status view, even when a caller passes show
     * as true.
     */
    @Override
    public void showScanningStatusView(boolean show, String text)
    {
        if(deviceList.count() > 0 && show)
            show = false;
        super.showScanningStatusView(show, text);
    }

    @Override
    public boolean showsSwipeToRefreshHint() { return true; }

    @Override
    public void updateScanningStatus()
    {
        super.updateScanningStatus();
        // Recomputes visibility from the device count after the base class has updated its
        // scanning state.
        this.showScanningStatusView(deviceList.count() == 0, noSensorsFoundText());
    }

    @Override
    public boolean shouldScanForDevices() { return true; }

    /**
     * The index is checked against the current device list, which can differ in length from the
     * items the adapter last received.
     */
    @Override
    public void didBindListItemAtIndex(int index, View view)
    {
        ArrayList<ExternalDevice> devices = this.deviceList.devices();

        if(index < 0 || index >= devices.size())
            return;
        final ExternalDevice device = devices.get(index);
        if(device == null)
            return;

        int color = getActivity().getResources().getColor(device.displayColor());
        TextView titleTextView = view.findViewById(R.id.listItemTitle);
        TextView subtitleTextView = view.findViewById(R.id.listItemSubtitle);
        LinearLayout iconView = view.findViewById(R.id.listItemImageBackgroundView);

        titleTextView.setTextColor(color);
        subtitleTextView.setTextColor(color);
        // Cleared because rows are reused; the "connecting" text or a measurement string is
        // written later for devices that need it.
        subtitleTextView.setText("");

        boolean connected = device.isConnected();
        boolean connecting = device.isConnecting();
        iconView.setBackgroundResource(connected ? R.drawable.circle_bg_40x40_sensors_connected : R.drawable.circle_bg_40x40_sensors_disconnected);

        if(connected)
        {
            // A connected device that can be a dual-sided power meter gets a third background,
            // replacing the connected one set just above.
            if (device.device().canBeDualSidedPowermeter(getActivity()))
                iconView.setBackgroundResource(R.drawable.circle_bg_40x40_sensors_additional_device);
        }

        TextView antIndicator = (TextView) view.findViewById(R.id.antIndicator);
        ImageView bluetoothIcon = (ImageView) view.findViewById(R.id.bluetoothIcon);
        int connectedColor = Util.resolveColor(getContext(), R.color.sensorsConnected);
        int disconnectedColor = Util.resolveColor(getContext(), R.color.grey);

        // Both transport markers are hidden first. A BLE device then shows the Bluetooth icon and
        // an ANT device the ANT text, each tinted green-connected or grey by connection state.
        UI.setVisibility(antIndicator, false);
        UI.setVisibility(bluetoothIcon, false);

        if(device.device().isBLEDevice())
        {
            bluetoothIcon.setVisibility(View.VISIBLE);
            if(device.isConnected())
                bluetoothIcon.setColorFilter(connectedColor);
            else
                bluetoothIcon.setColorFilter(disconnectedColor);
        }
        else if(device.device().isANTDevice())
        {
            UI.setVisibility(antIndicator, true);
            antIndicator.setTextColor(device.isConnected() ? connectedColor : disconnectedColor);
        }
        else
        {
            bluetoothIcon.setVisibility(View.GONE);
        }

        View hideableSubtitleView = view.findViewById(R.id.sensorItemSupplementaryView);
        View calibrationView = view.findViewById(R.id.sensorItemSettingsView);
        boolean canBeCalibrated = device.canBeCalibrated();

        // Three states: connected hides the value view and shows the calibration views only when
        // the device can be calibrated, with a Runnable that opens calibration for this device.
        // Connecting shows the connecting text. Any other state just hides calibration.
        if(connected)
        {
            UI.setVisibility(view.findViewById(R.id.sensorItemValueView), false);
            UI.setVisibility(hideableSubtitleView, canBeCalibrated);
            UI.setVisibility(calibrationView, canBeCalibrated, new Runnable() {
                @Override
                public void run() {
                    showCalibrationView(calibrationView, device);
                }
            });
        }
        else if(connecting)
        {
            UI.setVisibility(calibrationView, false);
            subtitleTextView.setText(getString(R.string.connecting));
        }
        else
        {
            UI.setVisibility(calibrationView, false);
        }

        // Only a connected device's battery is passed on; every other row gets null.
        if(connected)
            this.setBatteryImage(device.device(), view);
        else
            this.setBatteryImage(null, view);
    }

    /**
     * done starts true and is set false only inside found(). The check right after post therefore
     * sees a result only if found() ran during post; otherwise the red "Calibration not
     * available." notification is shown.
     */
    public final void showCalibrationView(final View button, final ExternalDevice device)
    {
        AtomicBoolean done = new AtomicBoolean(true);
        CalibrationEventListener.post(new Parser.CalibrationEvent(device.device()) {
            @Override
            public void found(Parser.Calibratable calibratable)
            {
                calibratable.show_calibration_menu(button);
                done.set(false);
            }
        });

        if(done.get())
        {
            MainActivity.postNotification(button, "Calibration not available.", -1, Util.resolveColor(button.getContext(), R.color.flatRed));
        }
    }

    /**
     * The display text is read on the calling thread, then the row is updated on the main thread.
     * Example: with devices [A idle, B connected, C connected], index 1 is used and only B's
     * subtitle gets the text. Nothing happens when no device is connected or the row has no
     * laid-out view holder.
     */
    @Override
    public void onMeasurementChanged(Measurement measurement)
    {
        final String measurementData = measurement.getDisplayData();
        MainThread.run(()-> {
            int connectedIndex = -1;
            ArrayList<ExternalDevice> devices = deviceList.devices();
            for (int i = 0; i < devices.size(); i++)
            {
                final ExternalDevice device = devices.get(i);

                if(device.isConnected())
                {
                    connectedIndex = i;
                    break;
                }
            }

            int index = connectedIndex;
            if(index == -1)
                return;

            final RecyclerView.ViewHolder viewHolder = devicesListView.findViewHolderForAdapterPosition(index);
            if(viewHolder != null)
            {
                final View view = viewHolder.itemView;

                if (view != null)
                {
                    final TextView textView = (TextView) view.findViewById(R.id.listItemSubtitle);
                    if(textView != null)
                    {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(measurementData);
                    }
                }
            }
        });
    }

    /**
     * The measurement is looked up in MainService by the list's measurement id; if none is found,
     * nothing is registered or unregistered.
     */
    @Override
    public void listenToMeasurementChanges(boolean add)
    {
        final String measurementID = this.deviceList.measurementId();
        Measurement measurement = MainService.instance().getMeasurement(measurementID);
        if(measurement == null)
            return;

        if(add)
            measurement.register(this);
        else
            measurement.unregister(this);
    }

    /**
     * Takes the list with the same sensor type as the current one. If none matches, the old list
     * is kept, but refreshList still rebuilds the rows and stops measurement listening.
     */
    @Override
    public void didUpdateExternalDevices(ArrayList<ExternalDeviceList> lists)
    {
        Receiver.Sensor sensorType = deviceList.sensorType();
        ExternalDeviceList updatedDeviceList = null;

        for(ExternalDeviceList list : lists)
        {
            if(list.sensorType() == sensorType)
            {
                updatedDeviceList = list;
                break;
            }
        }

        if(updatedDeviceList != null)
            setDeviceList(updatedDeviceList);

        refreshList();
    }

    /**
     * The base class is notified first, then the list is refreshed, then the empty-state view is
     * set from the updated count.
     */
    @Override
    public void didStopScanning(ArrayList<ExternalDeviceList> lists)
    {
        super.didStopScanning(lists);
        didUpdateExternalDevices(lists);

        this.showScanningStatusView(deviceList.count() == 0, noSensorsFoundText());
    }

    @Override
    public void didStartScanning()
    {
        super.didStartScanning();
        this.showScanningStatusView(deviceList.count() == 0, this.noSensorsFoundText());
    }

    /**
     * Row model for one device. The title prefers a non-empty custom name from SensorNames and
     * falls back to the standard display name. The subtitle is left empty here and filled during
     * binding.
     */
    public static class ExternalDeviceItem extends BasicRecyclerViewAdapter.RecyclerViewListItem
    {
        public ExternalDevice device;
        public ExternalDeviceItem(ExternalDevice device)
        {
            this.device = device;
        }

        @Override
        public String title() {
            String customName = SensorNames.sensorName(device);
            if(customName != null && customName.length() > 0)
                return customName;
            else
                return ExternalDeviceList.deviceDisplayName(device.device());
        }

        @Override
        public String subtitle() { return ""; }

        @Override
        public int imageId() { return device.icon(); }
    }

    /**
     * A connected device offers disconnect and rename; any other device offers only connect. The
     * chosen index is mapped back into the same actions list, so the callback gets the label text.
     */
    public final void getDeviceAction(ExternalDevice device, GetDeviceAction callback)
    {
        ArrayList<String> actions = new ArrayList<>();

        if(device.isConnected())
        {
            actions.add(getString(R.string.disconnect));
            actions.add(getString(R.string.rename));
        }
        else
        {
            actions.add(getString(R.string.connect));
        }

        XertBottomMenuSheet.present(getActivity(), actions, index -> callback.didGetDeviceAction(actions.get(index)));
    }

    /**
     * Without the rename feature a tap toggles: a connected or connecting device is disconnected,
     * and any other device is connected. With the feature, an idle device connects directly, a
     * connecting one is disconnected, and a connected one opens the action sheet.
     */
    @Override
    public void didSelectListItemAtIndex(int index)
    {
        ExternalDevice device = deviceList.deviceAtIndex(index);
        if(device == null)
            return;

        final Receiver.Sensor sensorType = deviceList.sensorType();

        final Runnable connect = () -> ExternalDevicesManager.instance().connectToDevice(getContext(), device, sensorType, new Runnable() {
            @Override
            public void run() {
                // After the connection attempt completes, the refresh waits 50 ms on the main
                // thread and then scrolls the list to its first row.
                MainThread.runAfterDelayInMillis(50, new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                        devicesListView.smoothScrollToPosition(0);
                    }
                });
            }
        });

        final Runnable disconnect = () -> {
            ExternalDevicesManager.instance().disconnectFromDevice(getContext(), device, sensorType, new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
            // Refreshes right away, and again when the manager's disconnect callback runs.
            refreshList();
        };

        boolean featureRenameSensors = Features.renameSensors();
        boolean shouldConnect = !device.isConnected() && !device.isConnecting();
        boolean shouldDisconnect = device.isConnecting();

        if(!featureRenameSensors)
        {
           if(device.isConnected() || device.isConnecting())
               disconnect.run();
           else
               connect.run();
           return;
        }

        if(shouldConnect)
        {
            connect.run();
        }
        else if(shouldDisconnect)
        {
            disconnect.run();
        }
        else
        {
            GetDeviceAction onSelected = action -> {
                // These literals are compared with labels taken from string resources, so a branch
                // runs only when the resource text equals the literal, ignoring case.
                if("connect".equalsIgnoreCase(action))
                {
                    connect.run();
                }
                else if("disconnect".equalsIgnoreCase(action))
                {
                    disconnect.run();
                }
                else if("rename".equalsIgnoreCase(action))
                {
                    renameDevice(device);
                }
            };

            getDeviceAction(device, onSelected);
        }
    }

    /**
     * A null or empty name restores the device's name, and any other name renames it; the list is
     * refreshed either way. The host activity must be a XertBaseActivity, or the cast throws
     * ClassCastException.
     */
    public final void renameDevice(ExternalDevice device)
    {
        RenameSensorFragment fragment = new RenameSensorFragment();
        fragment.setSensor(device);

        fragment.setListener(name -> {
            if(name != null && name.length() > 0)
            {
                device.rename(name);
            }
            else
            {
                device.restoreName();
            }
            refreshList();
        });

        XertBaseActivity activity = (XertBaseActivity)getActivity();
        activity.pushFragment(fragment);
    }

    @Override
    public ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> generateListItems()
    {
        ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> items = new ArrayList<>();

        for (ExternalDevice device : this.deviceList.devices())
            items.add(new ExternalDeviceItem(device));
        return items;
    }

    /**
     * Listening is stopped both here and in onDestroy, so each lifecycle path ends it.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        this.stopListening();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.stopListening();
    }
}
