/*
 * Shows the list of sensor devices in a fragment placed in content_frame. The constructor reads
 * "deviceList" from the shared WindowDelegate store, and onCreate hands that list to the fragment
 * with the summary turned on. If the stored value is missing or of another type, deviceList stays
 * null and null is what the fragment receives. Back press finishes the activity with the
 * orientation transition.
 */
package com.velvono.xertebc.sensors;

import app.home.ui.SensorListFragment;

import R.MultiTypeHolder;

import android.os.Bundle;

import androidx.lifecycle.WindowDelegate;

import com.velvono.xertebc.R;

import app.sensors.SensorDeviceList;

import app.fragment.callbacks.FragmentTransactionHelper;

import app.ui3.AutoDimActivity;

public class SensorsActivity extends AutoDimActivity {

    public SensorListFragment sensorsFragment;
    public SensorDeviceList deviceList;

    /**
     * Runs at construction, before onCreate, so the list must already be stored under "deviceList"
     * when this activity is instantiated.
     */
    public SensorsActivity() {
        WindowDelegate navState = WindowDelegate.getInstance();
        Object localSensorListObj = navState.get("deviceList");
        if(localSensorListObj instanceof SensorDeviceList)
            deviceList = (SensorDeviceList)localSensorListObj;
    }

    /** Screens pushed over the list (renaming a sensor) go in the list's frame. */
    @Override
    public int getContainerId() {
        return R.id.content_frame;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.orientation_transition, R.anim.orientation_transition_reverse);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_sensor_devices_all_frag);
        sensorsFragment = new SensorListFragment();
        // Summary is switched on before the fragment is committed, so it is set before the
        // fragment's own lifecycle starts.
        sensorsFragment.showSummary = true;
        sensorsFragment.setSensorGroup(deviceList);
        sensorsFragment.listener = new MultiTypeHolder(7, this);

        FragmentTransactionHelper transaction = new FragmentTransactionHelper(getFragmentManagerHost());
        // Uses the same frame id that getContainerId returns, so screens pushed later share the
        // list's frame.
        transaction.replace(sensorsFragment, R.id.content_frame);

        transaction.commit(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.play_animation, R.anim.stay_animation);
    }
}
