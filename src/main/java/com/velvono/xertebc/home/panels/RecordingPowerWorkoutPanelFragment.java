/*
 * Workout player panel showing the current and next interval targets, with optional heart rate and
 * cadence readings. onViewCreated finds the views and builds a WorkoutViewModel from the workout
 * the WorkoutController holds at that moment; updateUI and the one-second timer push that model
 * into both target views. Listeners follow the lifecycle: onResume starts the workout listener
 * with the timer, the heart rate and cadence measurement listeners, and the interval-warning
 * broadcast receiver, and onPause stops all of them. Set changes, selection and being shown again
 * trigger extra refreshes between timer ticks.
 */
package com.velvono.xertebc.home.panels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.system.OneSecondTimer;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.ride.CadenceMeasurement;
import com.velvono.xertebc.measurements.ride.HeartRateMeasurement;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutListener;
import com.velvono.xertebc.workout.ui.IntervalTargetView;
import com.velvono.xertebc.workout.ui.WorkoutViewModel;

public class RecordingPowerWorkoutPanelFragment extends XertRecordingPanelFragment implements
        WorkoutListener, Measurement.OnChangeListener, SelectableRecordingPanel, OneSecondTimer.Listener {

    public String location;

    public IntervalTargetView currentIntervalTargetView;
    public IntervalTargetView nextIntervalTargetView;
    public LinearLayout intensityBarView;

    public SensorReadingView heartRateSensorView;
    public SensorReadingView cadenceSensorView;


    /**
     * Null whenever no receiver is registered; listenForIntervalWarnings relies on this to
     * unregister at most once.
     */
    public BroadcastReceiver intervalWarningListener;


    /**
     * Null when no workout container existed as the view was created; updateUI then leaves the
     * target views untouched.
     */
    public WorkoutViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.layout_recording_power_workout_panel,
                container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View gaugeLayout = view.findViewById(R.id.powerMPAGaugeView);
        gaugeLayout.setTag(location);

       // Tapping the gauge asks a RecordingActivity host for current power details; other hosts
       // ignore it.
       UI.onClick(getView().findViewById(R.id.gaugeLayout), () -> {
            final FragmentActivity activity = getActivity();
            if (activity instanceof RecordingActivity) {
                MeasurementCellModel model = new MeasurementCellModel("Power", "Current");
                ((RecordingActivity)activity).didTapMeasurement(model, "");
            }
        });

        currentIntervalTargetView = view.findViewById(R.id.currentIntervalTargetView);
        nextIntervalTargetView = view.findViewById(R.id.nextIntervalTargetView);

        // 0 = current interval, 1 = next interval
        currentIntervalTargetView.setType(0);
        nextIntervalTargetView.setType(1);

        intensityBarView = view.findViewById(R.id.intensityBarView);
        UI.setVisibility(intensityBarView, false);

        setUpDataCellOverlayView();

        final WorkoutController wc = WorkoutController.instance();
        WorkoutMeasurement wm = wc.workoutContainer();
        if (wm != null) {
            // Within this class the model is built only here, from the workout present when the
            // view is created.
            model = new WorkoutViewModel(wm.getWorkout());
        }
    }

    /**
     * Clears both readings so nothing stale shows before the first onChange; with the feature off
     * both views are GONE, and listenForMeasurements returns early so they stay gone.
     */
    public final void setUpDataCellOverlayView() {
        final View dataCellOverlayView = getView().findViewById(R.id.workoutPowerDataCellOverlay);

        heartRateSensorView = getView().findViewById(R.id.heartRateSensorView);
        cadenceSensorView = getView().findViewById(R.id.cadenceSensorView);

        heartRateSensorView.setSensorValue("");
        cadenceSensorView.setSensorValue("");

        if (!Features.hrAndCadenceOnWorkoutPlayer()) {
            heartRateSensorView.setVisibility(View.GONE);
            cadenceSensorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChange(Measurement measurement) {
        // Other measurement types are ignored; each reading shows the measurement's own display
        // text.
        if (measurement instanceof HeartRateMeasurement) {
            heartRateSensorView.setSensorValue(measurement.getDisplayData());
        } else if (measurement instanceof CadenceMeasurement) {
            cadenceSensorView.setSensorValue(measurement.getDisplayData());
        }
    }

    /**
     * Each sensor view ends VISIBLE only if its measurement exists, its device is connected and
     * shouldListen is true; otherwise it is INVISIBLE, which keeps its space, and this panel is
     * unregistered.
     */
    public final void listenForMeasurements(boolean shouldListen) {
        if (!Features.hrAndCadenceOnWorkoutPlayer()) return;

        // A null result passes the cast and leads to the not-connected branch.
        Measurement hrMeasurement = (HeartRateMeasurement) MainService.instance().getMeasurement("Heart Rate");
        Measurement cadenceMeasurement = (CadenceMeasurement) MainService.instance().getMeasurement("Cadence");

        if (hrMeasurement != null && ExternalDevicesManager.instance().isHeartRateConnected()) {

            // This panel is always unregistered first, so the result depends only on shouldListen
            // and the connection state, not on earlier calls.
            hrMeasurement.unregister(this);
            if (shouldListen) {
                hrMeasurement.register(this);
                heartRateSensorView.setVisibility(View.VISIBLE);
                heartRateSensorView.setSensorImageId(R.drawable.ic_heartrate);
            } else {
                heartRateSensorView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hrMeasurement != null) hrMeasurement.unregister(this);
            heartRateSensorView.setVisibility(View.INVISIBLE);
        }

        if (cadenceMeasurement != null && ExternalDevicesManager.instance().isCadenceConnected()) {

            cadenceMeasurement.unregister(this);
            if (shouldListen) {
                cadenceMeasurement.register(this);
                cadenceSensorView.setVisibility(View.VISIBLE);
                cadenceSensorView.setSensorImageId(R.drawable.ic_cadence);
            } else {
                cadenceSensorView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (cadenceMeasurement != null) cadenceMeasurement.unregister(this);
            cadenceSensorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the targets as soon as the panel is shown instead of waiting for the next
        // timer tick.
        if (!hidden) {
            updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listenForWorkoutUpdates(true);
        listenForMeasurements(true);
        listenForIntervalWarnings(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        listenForWorkoutUpdates(false);
        listenForMeasurements(false);
        listenForIntervalWarnings(false);
    }

    @Override
    public void onDestroy() {
        // Repeats the stops from onPause; once onPause has cleared listenedWorkout and
        // intervalWarningListener, the unregister steps do nothing. The measurement listeners are
        // left to onPause.
        super.onDestroy();
        listenForWorkoutUpdates(false);
        listenForIntervalWarnings(false);
    }

    public final void onIntervalChangeWarning() {
        // just show warning flash on next target view
        if (nextIntervalTargetView != null) {
            nextIntervalTargetView.highlightBriefly();
        }

    }

    public final void listenForIntervalWarnings(boolean listen) {
        // Without an activity nothing is registered or unregistered, so a receiver registered
        // earlier stays in intervalWarningListener.
        if (getActivity() == null) return;
        // Any existing receiver is removed first, so at most one is registered at a time.
        if (intervalWarningListener != null) {
            getActivity().unregisterReceiver(intervalWarningListener);
            intervalWarningListener = null;
        }

        if (listen) {
            intervalWarningListener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter already limits delivery to this action; the case-insensitive
                    // check repeats it inside the receiver.
                    if ("intervalTenSecondWarning".equalsIgnoreCase(intent.getAction())) {
                        onIntervalChangeWarning();
                    }
                }
            };
            getActivity().registerReceiver(intervalWarningListener, new IntentFilter("intervalTenSecondWarning"));
        } else {
            // Stopping also ends any highlight still running on the next-target view.
            nextIntervalTargetView.stopHighlighting();
        }
    }

    private WorkoutMeasurement listenedWorkout;

    /**
     * The workout listener and the one-second timer are switched on and off together. If there is
     * no workout container when starting, neither changes; stopping uses the container they were
     * started on.
     */
    public final void listenForWorkoutUpdates(boolean shouldListen) {
        WorkoutController wc = WorkoutController.instance();
        WorkoutMeasurement wm = shouldListen ? wc.workoutContainer() : listenedWorkout;
        if (wm != null) {
            if (shouldListen) {
                wm.addWorkoutListener(this);
                // OneSecondTimer then calls onOneSecondTimer each second until the matching stop.
                OneSecondTimer.listen(this, true);
                listenedWorkout = wm;
            } else {
                wm.removeWorkoutListener(this);
                OneSecondTimer.listen(this, false);
                listenedWorkout = null;
            }
        }
    }

    @Override
    public void onIntervalProgress() {


    }

    @Override
    public void onSetChanged(int current, int max) {
        updateUI();
    }

    /**
     * Refreshes the targets the same way as a set change.
     */
    public void didStartLastSet() {
        updateUI();
    }

    /**
     * With no model both views keep whatever they showed before.
     */
    public final void updateUI() {

        if (model != null) {
            nextIntervalTargetView.update(model);
            currentIntervalTargetView.update(model);
        }
    }

    @Override
    public void didSelect() {
        updateUI();
    }

    @Override
    public void didDeselect() {
    }

    @Override
    public void onOneSecondTimer() {
        nextIntervalTargetView.update(model);
        currentIntervalTargetView.update(model);
    }
}
