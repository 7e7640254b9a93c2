/*
 * Data cell fixed to the speed cell configuration, with a location and listener the caller
 * supplies.
 */
package com.velvono.xertebc.home.panels;

public class RecordingSpeedGaugeFragment extends RecordingDataFragment {

    public RecordingSpeedGaugeFragment(String location, Listener listener) {
        super(location, DataGridPanel.speed().cellConfig(), listener);
    }

}
