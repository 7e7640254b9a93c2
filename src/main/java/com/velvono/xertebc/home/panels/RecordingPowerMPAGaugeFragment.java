/*
 * Recording panel that pairs an MPA and watts-per-kilogram data cell with a tap target for power
 * details. When its view is created it builds a child RecordingDataFragment from the mpaAndWKg
 * cell configuration, adds it to the mpaMetricsContainer, and sends taps on that cell's MPA or
 * W/kg value to the host activity's measurement details. The location string is kept in the
 * fragment arguments, so a panel the system recreates gets it back in onCreate. isStatic must be
 * set before the view is created to stop live data updates in the child cell, and it switches the
 * detail taps off whenever it is true.
 */
package com.velvono.xertebc.home.panels;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.graphs.BasicGraphDataSource;
import com.velvono.xertebc.home.MeasurementDetailsGraphFragment;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.measurements.MeasurementCellConfig;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;

public class RecordingPowerMPAGaugeFragment extends XertRecordingPanelFragment {
    public RecordingDataFragment mpaAndWKgFragment;
    public boolean isStatic;
    public String location;

    /**
     * The system recreates the panel through this after a rotation or a restore; onCreate takes
     * the location back from the arguments.
     */
    public RecordingPowerMPAGaugeFragment() {
    }

    /**
     * Stores location both in the field and in the arguments bundle under "location"; the field
     * serves this instance, and the bundle carries the value into a recreated one.
     */
    public RecordingPowerMPAGaugeFragment(String location) {
        super();
        this.location = location;
        Bundle args = new Bundle();
        args.putString("location", location);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A field already set by the location constructor wins; only a panel built with the
        // no-argument constructor reads it back, and with no arguments it stays null.
        if (location == null && getArguments() != null) {
            location = getArguments().getString("location");
        }
    }

    /**
     * Only the value held when onViewCreated runs decides whether the child cell updates data;
     * later calls still switch the detail taps on and off.
     */
    public void setIsStatic(boolean didChange) {

        isStatic = didChange;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.layout_recording_power_mpa_gauge,
                container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View gaugeLayout = view.findViewById(R.id.powerMPAGaugeView);

        MeasurementCellConfig mpaAndWKgConfig = DataGridPanel.mpaAndWKg().cellConfig();

        // The tapped model picks the details screen: MPA opens MPA details, watts per kilogram
        // opens power details, and any other model does nothing.
        mpaAndWKgFragment = new RecordingDataFragment(location, mpaAndWKgConfig,
                new RecordingDataFragment.Listener() {
                    public void didTapMeasurement(MeasurementCellModel model, String cellName) {
                        if (model.isMPA()) {
                            showMPADetails();
                        } else if (model.isWattsPerKg()) {
                            showPowerDetails();
                        }
                    }
                    public void didDismiss(RecordingDataFragment sender) {}});
        // A fixed 28 text size is used on tiny screens or on devices without auto-sizing text.
        if (UI.isTinyScreen() || !AndroidVersion.supportsAutoSizingText()) {
            mpaAndWKgFragment.setMaxValueTextSize(28);
        }
        mpaAndWKgFragment.setShouldUpdateData(!isStatic);
        mpaAndWKgFragment.setHorizontalMargin(0);
        mpaAndWKgFragment.setVerticalMargin(0);

        final FragmentTransaction fragmentBoomTransaction =
                getChildFragmentManager().beginTransaction();
        // The child is added, not replaced, into mpaMetricsContainer; the commit is asynchronous,
        // so the child view appears after this method returns.
        fragmentBoomTransaction.add(R.id.mpaMetricsContainer, mpaAndWKgFragment);

        fragmentBoomTransaction.commit();

        gaugeLayout.setTag(location);

        if (showsMPAPowerGraph()) {
            final View graphContainer = view.findViewById(R.id.mpaPowerGaugeGraphContainer);
            final MeasurementDetailsGraphFragment graphFragment = new MeasurementDetailsGraphFragment();
            graphFragment.setShowsLeftAxisValues(true);
            graphFragment.setLeftAxisValueTextSize(UI.isTinyScreen() ? 10 : 12);
            graphFragment.setShouldFillGraph(false);
            graphFragment.setRefreshInterval(DateUtils.SECOND_IN_MILLIS);
            graphFragment.setDataTimeWindow(30 * DateUtils.SECOND_IN_MILLIS);
            graphFragment.setAllowsTimeWindowToggle(false);
            graphFragment.addDataSource(new BasicGraphDataSource.MPAGraphDataSource());
            graphFragment.addDataSource(new BasicGraphDataSource.PowerGraphDataSource());

            final FragmentTransaction graphTransaction =
                    getChildFragmentManager().beginTransaction();
            graphTransaction.replace(R.id.mpaPowerGaugeGraphContainer, graphFragment);
            graphTransaction.commit();
        }

        // The rest of the gauge opens power details; getView() already returns the view inflated
        // in onCreateView.
        UI.onClick(getView().findViewById(R.id.gaugeLayout), () -> {
            showPowerDetails();
        });
    }

    public final boolean showsMPAPowerGraph() {
            return false;
    }

    /**
     * Static panels ignore the tap; otherwise a Power/Current model goes to a RecordingActivity
     * host, and any other host gets nothing.
     */
    public final void showPowerDetails() {
        if (isStatic) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (activity instanceof RecordingActivity) {
            MeasurementCellModel model = new MeasurementCellModel("Power", "Current");
            ((RecordingActivity)activity).didTapMeasurement(model, "");
        }
    }

    /**
     * Same route as showPowerDetails, with a Xert/Mpa model.
     */
    public final void showMPADetails() {
        if (isStatic) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (activity instanceof RecordingActivity) {
            MeasurementCellModel model = new MeasurementCellModel("Xert", "Mpa");
            ((RecordingActivity)activity).didTapMeasurement(model, "");
        }
    }
}
