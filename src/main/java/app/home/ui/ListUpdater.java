/*
 * Sensor listener whose kind picks the screen kept in step with sensor counts: kind 0 copies the
 * number of active slots from DeviceManager into a RecordingActivity, and other kinds count lists
 * with a power device and refresh a HomeFragment. Only onDataUpdated does work; the other
 * callbacks only read kind.
 */
package app.home.ui;

import com.velvono.xertebc.home.RecordingActivity;
import app.home.HomeFragment;
import app.sensors.DeviceManager;
import app.sensors.SensorDeviceList;
import app.sensors.SensorListener;

import java.util.ArrayList;

public final class ListUpdater implements SensorListener {
    public final int kind;
    public final Object owner;

    public ListUpdater(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // app.sensors.SensorListener
    public final void onDataUpdated(ArrayList arrayList) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores the list passed in and asks DeviceManager instead; the activity's
                // count is only written, not redrawn.
                int size = DeviceManager.getInstance().getActiveSlots().size();
                RecordingActivity recordingActivity = (RecordingActivity) this.owner;
                if (size != recordingActivity.sensorCount) {
                    recordingActivity.sensorCount = size;
                    return;
                }
                return;
            default:
                int i = 0;
                // Counts lists, not devices: three lists where two have a power device give 2, and
                // a HomeFragment already at 2 is not refreshed.
                for (SensorDeviceList sensorDeviceList : (ArrayList<SensorDeviceList>) arrayList) {
                    if (sensorDeviceList.hasPowerDevice()) {
                        i++;
                    }
                }
                HomeFragment homeFragment = (HomeFragment) this.owner;
                if (i != homeFragment.sensorCount) {
                    homeFragment.sensorCount = i;
                    homeFragment.refreshList();
                    return;
                }
                return;
        }
    }

    @Override // app.sensors.SensorListener
    public final void onDevicesUpdated(ArrayList arrayList) {
        int kind = this.kind;
    }

    @Override // app.sensors.SensorListener
    public final void onStateChanged() {
        int kind = this.kind;
    }

    private final void emptyCallback() {}

    private final void emptyStateCallback() {}

    private final void emptyListCallback(ArrayList arrayList) {}

    private final void emptyDeviceCallback(ArrayList arrayList) {}
}
