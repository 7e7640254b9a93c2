/*
 * Lists the sensors of one SensorDeviceList group, held in sensorGroup. Row building, titles,
 * empty-state text and listener registration all read that group, so it must be set before the
 * view is created. buildRows wraps each entry in a SensorItem, and refreshList, setSensorGroup and
 * onViewCreated push that list into the inherited adapter. bindRow styles each row from the
 * entry's pairing and device state. onRowClick either starts pairing or opens an action menu,
 * whose chosen key goes through a TaskDispatcher to a MultiTask.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.XertApp;

import j$.util.Collection$_EL;

import java.util.ArrayList;
import java.util.Iterator;

import app.list.RowHolder;
import app.pairing.PairDeviceTask;
import app.sensors.DeviceManager;
import app.sensors.SensorDeviceList;
import app.sensors.SensorEntry;
import app.sensors.ServiceStopTask;
import app.sensors2.ConnectedDeviceCounter;
import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;
import app.sensors2.SavedDevice;
import app.ui2.Utils;
import app.ui3.ListDialogFragment;
import singleton.StringResources;
import user.ActivityTypeEvent;
import ui.datafield.DataField;

public class SensorListFragment extends ActivityListFragment implements ui.datafield.DataFieldListener
{
    /**
     * Replaced only through setSensorGroup, which updateSensorGroups calls when a group of the
     * same sensor type arrives.
     */
    public SensorDeviceList sensorGroup;
    /** Status text shown for a power-paired group instead of the connection kind, by sensor label; guarded by itself. */
    public static final java.util.HashMap nameCache = new java.util.HashMap();

    /** The row's status icon shows for the paired device passed in and hides when there is none. */
    public final void bindStatusIcon(SavedDevice device, View view) {
        StringResources.setVisible(view.findViewById(R.id.imgView), null, device != null);
    }

    @Override
    public final void bindRow(RowHolder holder, View view)
    {
        // The position is bounds-checked against the entry list. A holder whose position no longer
        // fits, for example 5 in a 3-entry list or -1 for a detached holder, binds nothing.
        ArrayList list = this.sensorGroup.getSensorEntries();
        int position = holder.getPosition();

        if (position >= 0 && position < list.size())
        {
            SensorEntry entry = position >= 0 && position < list.size() ? (SensorEntry)list.get(position) : null;

            if (entry != null)
            {
                SavedDevice savedDevice = entry.device;
                final String deviceName = savedDevice.name;
                final boolean isKaroo = savedDevice.isKaroo();
                boolean isPaired = entry.isPowerPaired();
                // One color, picked by power pairing, goes to both the title and the status text,
                // so the two always match.
                int textColor = getActivity().getResources().getColor(isPaired ? 2131100518 : 2131100520);
                TextView titleText = (TextView)view.findViewById(2131362316);
                TextView connectButton = (TextView)view.findViewById(2131362315);
                LinearLayout parentLayout = (LinearLayout)view.findViewById(2131362313);
                titleText.setTextColor(textColor);
                connectButton.setTextColor(textColor);
                // True when at least one entry in the list passes both FilterPredicate checks
                // built from this entry (modes 0 and 1). Only then is the connection kind written
                // as status text below.
                boolean sameConfig = Collection$_EL.stream(list).filter(new FilterPredicate(entry, 0)).anyMatch(new FilterPredicate(entry, 1));
                
                String statusTxt = "";
                SavedDevice savedDevice2 = entry.device;
                if (savedDevice2 != null)
                {
                    // A CABLE entry whose device counts connections shows that count; for example,
                    // 2 gives "2 Devices Connected". Otherwise, and only when sameConfig holds,
                    // the first matching kind wins: cable, then built-in, then MAC (shown as the
                    // device id), then the last kind check. With no device or no match, the text
                    // stays empty.
                    if(entry.sensorType == DataSource.CABLE && savedDevice2 instanceof ConnectedDeviceCounter){
                        statusTxt = (((ConnectedDeviceCounter) savedDevice2).countConnected() + " Devices Connected");
                    }else if (sameConfig) {
                        if (savedDevice2.isAntCable()) {
                            statusTxt = "Cable"; // cable
                        } else if (savedDevice2.isAntDevice()) {
                            statusTxt = "Built-in ANT+";
                        } else if (savedDevice2.isMac()) {
                            statusTxt = entry.device.deviceId;
                        } else if (savedDevice2.isKaroo()) {
                            statusTxt = "Karoo System";
                        }
                    }
                }

                connectButton.setText(statusTxt);
                isPaired = entry.isPowerPaired();

                boolean configAvailable = false;
                boolean fieldAvailable = entry.isSpeedPaired();

                SavedDevice savedDevice3 = entry.device;
                // Needs the device in state 3 with this entry's sensor type already selected.
                // onRowClick uses the same test, so an unpaired row labelled configure opens the
                // menu when tapped.
                if (savedDevice3 != null && savedDevice3.getState() == 3 && savedDevice3.selectedSensors.contains(entry.sensorType)) {
                    configAvailable = true;
                }

                // The background is set on every bind, before the branches below, so a recycled
                // row never keeps its previous entry's background.
                int bgRes = isPaired ?  R.drawable.bg_paired : R.drawable.bg_unpaired;
                parentLayout.setBackgroundResource(bgRes);
                if (isPaired)
                {
                    String cachedTxt = null;
                    synchronized (nameCache)
                    {
                        // Keyed by the group's sensor label, not by the entry, so every
                        // power-paired row in the group gets the same cached text. A missing key
                        // leaves the status text computed above.
                        cachedTxt = (String) nameCache.get(this.sensorGroup.getSensorLabel());
                    }
                    if (cachedTxt != null) {
                        connectButton.setText(cachedTxt);
                    }
                }else{
                    // For unpaired rows, ActivityTypeEvent 18 on this row's device decides whether
                    // the paired-disconnected background replaces the unpaired one. With no
                    // activity, or an application context that is not a XertApp, the result stays
                    // false.
                    DeviceRecord record = entry.device;
                    Context activity = getActivity();
                    ActivityTypeEvent check = new ActivityTypeEvent(18, record);
                    // the check only runs with the application context
                    Object result = Boolean.FALSE;
                    if (activity != null) {
                        Context applicationContext = activity.getApplicationContext();
                        if (applicationContext instanceof XertApp) {
                            result = check.onResult((XertApp) applicationContext);
                        }
                    }
                    if ((Boolean) result) {
                        parentLayout.setBackgroundResource(R.drawable.bg_paired_disconnected);
                    }
                }

                TextView nameTextView = (TextView) view.findViewById(R.id.typeDescription);
                ImageView icon = (ImageView) view.findViewById(R.id.antPlusIcon);
                int activeColor = Utils.getCachedColor(getContext(), R.color.powerMeterPaired); 
                int defaultColor = Utils.getCachedColor(getContext(), R.color.powerMeterDefault);

                // Both indicators start hidden and at most one is shown: the icon for MAC devices,
                // or the type description for built-in devices. Each is tinted active or default
                // by power pairing; other devices show neither.
                StringResources.setVisible(nameTextView, null, false);
                StringResources.setVisible(icon, null, false);
                if(entry.device.isMac()){
                    icon.setVisibility(View.VISIBLE);
                    if(entry.isPowerPaired()){
                        icon.setColorFilter(activeColor);
                    }else{
                        icon.setColorFilter(defaultColor);
                    }
                }else{
                    if(entry.device.isAntDevice()){
                        StringResources.setVisible(nameTextView, null, true);
                        if(entry.isPowerPaired())
                            nameTextView.setTextColor(activeColor);
                        else
                            nameTextView.setTextColor(defaultColor);

                    }else{
                        icon.setVisibility(View.GONE);
                    }
                }
                View extraContainer = view.findViewById(2131362721);

                // availability lookups; their results are not used here
                final SavedDevice device = entry.device;
                if(device != null)
                {
                    if (device.availableSensors.contains(DataSource.POW)) {
                        device.availableSensors.contains(DataSource.FEC);
                    }
                }

                // A power-paired row keeps its earlier status text and shows the extra container
                // with the inner min/max container hidden. Otherwise a configurable device shows
                // the configure label; failing that, a speed-paired entry shows the set-speed
                // label.
                if (isPaired)
                {   
                    // if power connected to this device
                    StringResources.setVisible(extraContainer, null, true);
                    View minmaxContainer = view.findViewById(2131362722);
                    StringResources.setVisible(minmaxContainer, null, false);
                }else if (configAvailable){
                    connectButton.setText(getString(R.string.configure));
                }else if (fieldAvailable){
                    connectButton.setText(getString(R.string.set_speed));
                }

                // Only power-paired rows pass their device, so the status icon appears just on
                // those rows.
                if (isPaired) {
                    this.bindStatusIcon(entry.device, view);
                } else {
                    this.bindStatusIcon(null, view);
                }
            }
        }

        return;
    }

    @Override
    public final void onRowClick(RowHolder holder)
    {
        final int position = holder.getAdapterPosition();

        if (position >= 0 && position < sensorGroup.getCount())
        {
            ArrayList list = this.sensorGroup.getSensorEntries();
            SensorEntry entry = position >= 0 && position < list.size() ? (SensorEntry)list.get(position) : null;
            DataSource sensorType = this.sensorGroup.sensorType;

            final BackgroundTask backgroundTask = new BackgroundTask(this, entry, sensorType, 0);
            if (!entry.isPowerPaired())
            {
                SavedDevice savedDevice = entry.device;
                // An unpaired entry goes straight to pairing unless its device is configurable
                // (the same state-3 test as bindRow) or the entry is speed-paired. PairDeviceTask
                // receives a FragmentRefreshTask of type 0, the variant that schedules a delayed
                // list rebuild.
                if ((savedDevice == null || savedDevice.getState() != 3 || !savedDevice.selectedSensors.contains(entry.sensorType)) && !entry.isSpeedPaired())
                {
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    FragmentRefreshTask refreshTask = new FragmentRefreshTask(this, 0);
                    deviceManager.dispatch(new PairDeviceTask(deviceManager, entry, sensorType, refreshTask));
                    return;
                }
            }

            final MultiTask multiTask = new MultiTask(this, backgroundTask, entry, 0);
            // The two lists are filled in step, so menu label i pairs with action key i in the
            // TaskDispatcher. For example, a power-paired device with POW but no FEC gets
            // disconnect, rename and calibrate. An unpaired entry that is configurable or
            // speed-paired gets forget and rename.
            ArrayList<String> callbackList = new ArrayList();
            ArrayList<String> menuMessages = new ArrayList();

            if (entry.isPowerPaired())
            {
                callbackList.add("disconnect");
                menuMessages.add(this.getString(R.string.disconnectDevice));

                callbackList.add("rename");
                menuMessages.add(this.getString(R.string.rename));

                // offer calibration for power devices without FE-C
                SavedDevice savedDevice4 = entry.device;
                if (savedDevice4 != null) {
                    if (savedDevice4.availableSensors.contains(DataSource.POW)) {
                        if(!savedDevice4.availableSensors.contains(DataSource.FEC)){
                            callbackList.add("calibrate");
                            menuMessages.add(this.getString(R.string.calibrateTrainer));
                        }
                    }
                }
            }else{
                callbackList.add("forget");
                menuMessages.add(this.getString(R.string.forgetDevice));

                callbackList.add("rename");
                menuMessages.add(this.getString(R.string.rename));
            }

            ListDialogFragment.show(getActivity(), null, menuMessages, -1, new TaskDispatcher(multiTask, 0, callbackList));
        }
    }

    @Override
    public final ArrayList buildRows()
    {
        // One item per entry, in the group's order, so row positions index straight into
        // getSensorEntries as bindRow and onRowClick expect.
        ArrayList<SensorItem> items = new ArrayList();
        Iterator<SensorEntry> it = this.sensorGroup.getSensorEntries().iterator();
        while (it.hasNext()) {
            items.add(new SensorItem(it.next()));
        }
        return items;
    }

    @Override
    public final void setListening(boolean register)
    {
        // With no DataField for the group's label, both registering and unregistering are skipped.
        DataField field = MainService.getDataField(sensorGroup.getSensorLabel());

        if (field == null) {
            return;
        }
        if (register) {
            field.addListener(this);
        } else {
            field.removeListener(this);
        }
    }

    @Override
    public final String getTitle()
    {
        return sensorGroup.sensorType.label;
    }

    @Override
    public final boolean isRefreshable()
    {
        return true;
    }

    @Override
    public final void scheduleRefresh()
    {
        super.scheduleRefresh();
        // showEmptyState re-checks the count itself, so the flag passed here only matters when the
        // group is empty.
        boolean hasNoSensors = (sensorGroup.getCount() == 0);
        String statusMessage = getEmptyMessage();
        showEmptyState(statusMessage, hasNoSensors);
    }

    public final String getEmptyMessage()
    {
        String message;
        // Picked by the ordinal of the group's sensor type, so reordering DataSource constants
        // changes which text each type gets. Ordinals not listed, such as 0, 1, 5 and 7, fall back
        // to the generic message.
        switch (this.sensorGroup.sensorType.ordinal()) {
            case 2:
                message = "No speed sensors found.";
                break;
            case 3:
                message = "No cadence sensors found.";
                break;
            case 4:
                message = "No power meters found.";
                break;
            case 6:
                message = "No heart rate monitors found.";
                break;
            case 8:
                message = "No trainers found.";
                break;
            default:
                message = "No sensors found.";
                break;
        }
        return message;
    }

    public final void refreshList()
    {
        // Listening is paused while the rows are rebuilt and resumed afterwards, each time against
        // the DataField for the current group's label. With no adapter yet, only rows is replaced.
        setListening(false);
        ArrayList<SensorItem> items = this.rows = buildRows();
        if (adapter != null) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        setListening(true);
    }

    public final void setSensorGroup(SensorDeviceList group)
    {
        this.sensorGroup = group;

        // rows is rebuilt even while V is null; the adapter and the empty state are updated only
        // once V is non-null.
        ArrayList items = this.rows = buildRows();
        if (V == null) {
            return;
        }
        if (adapter != null) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }

        String statusMessage;
        boolean hasNoSensors = rows.size() == 0;
        statusMessage = getEmptyMessage();
        showEmptyState(statusMessage, hasNoSensors);
    }

    public final void showEmptyState(String message, boolean hasNoSensors)
    {
        // A non-empty group always hides the empty state. For example, an empty rows list with a
        // count of 2 hides the view and clears the text, so no stale message is left.
        if (sensorGroup.getCount() > 0)
        {
            hasNoSensors = false;
        }
        
        if (V != null)
        {
            View emptyTextView = V.findViewById(2131362687);
            TextView messageView = (TextView)V.findViewById(2131362686);
            StringResources.setVisible(emptyTextView, null, hasNoSensors);
            messageView.setText(!hasNoSensors ? "" : message);
        }
    }

    @Override
    public final void onScanStateChanged()
    {
        super.onScanStateChanged();
        String statusMessage;
        boolean hasNoSensors = sensorGroup.getCount() == 0;
        statusMessage = getEmptyMessage();
        showEmptyState(statusMessage, hasNoSensors);
    }

    @Override
    public final void onSensorGroupsChanged(ArrayList sensors)
    {
        super.onSensorGroupsChanged(sensors);
        // updateSensorGroups swaps in the matching group and rebuilds the rows first, so the count
        // read here belongs to the new group.
        updateSensorGroups(sensors);
        String statusMessage;
        boolean hasNoSensors = sensorGroup.getCount() == 0;
        statusMessage = getEmptyMessage();
        showEmptyState(statusMessage, hasNoSensors);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_sensor_list_screen, container, false);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        unregisterListeners();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        unregisterListeners();
    }

    @Override
    public final void onResume()
    {
        // For a RADAR group, resuming while DeviceManager reports a refresh in progress dispatches
        // a ServiceStopTask with code 2. This happens before the superclass resume runs.
        if(this.sensorGroup != null && this.sensorGroup.sensorType == DataSource.RADAR){
            DeviceManager deviceManager = DeviceManager.getInstance();
            if(deviceManager.refreshing.get())
                deviceManager.dispatch(new ServiceStopTask(deviceManager, 2));
        }
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ArrayList items = this.rows = buildRows();
        if (adapter != null) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        scheduleRefresh();
    }

    @Override
    public final void updateSensorGroups(ArrayList groups)
    {
        // Matching is by sensor type only, and the first match wins. If no group matches, the
        // current group is kept and the list is still rebuilt from it.
        DataSource sensorType = sensorGroup.sensorType;
        Iterator<SensorDeviceList> it = groups.iterator();
        SensorDeviceList selectedGroup = null;
        while (it.hasNext()) {
            SensorDeviceList group = it.next();
            if (group.sensorType == sensorType) {
                selectedGroup = group;
                break;
            }
        }
        if(selectedGroup != null){
            // We found our group
            setSensorGroup(selectedGroup);
        }

        refreshList();
    }

}
