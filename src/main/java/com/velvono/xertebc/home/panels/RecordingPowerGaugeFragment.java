/*
 * Shows the power-only gauge layout and forwards gestures made on it. Swipes go to the hosting
 * activity when it implements GestureDetector.Listener. Taps go to a RecordingActivity as a tap on
 * a power measurement with an empty location.
 */
package com.velvono.xertebc.home.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.velvono.xertebc.UI.GestureDetector;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;

public class RecordingPowerGaugeFragment extends XertRecordingPanelFragment {

    /**
     * Must be set before the view is created, since onViewCreated copies it into the gauge's tag.
     */
    public String location;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recording_power_only_gauge, container, false);
    }

    public void onViewCreated(View v, Bundle icicle) {
        super.onViewCreated(v, icicle);
        View g = v.findViewById(R.id.gaugeLayout);
        g.setTag(location);

        // event type 2 is a swipe, 1 is a tap
        new GestureDetector(g, (evtType, swipeDirection, swipeView) -> {
        if (evtType == 2) {
            FragmentActivity activity = getActivity();
            if (activity instanceof GestureDetector.Listener) {
                GestureDetector.Listener l = (GestureDetector.Listener) activity;
                l.onGestureEvent(evtType, swipeDirection, swipeView);
            }
        } else if (evtType == 1) {
            FragmentActivity activity = getActivity();
            if (activity instanceof RecordingActivity) {
                // A new model is built on every tap, and an empty string is passed as the cell
                // location.
                MeasurementCellModel m = new MeasurementCellModel("Power", "Current");
                RecordingActivity r = (RecordingActivity) activity;
                r.didTapMeasurement(m, "");
            }
        }

        });
    }
}
