/*
 * Shows the cells of a measurement configuration as a grid headed by the selected measurement's
 * title in upper case, with units hidden on data cells. The column count depends on how many cells
 * there are, and both the back arrow and a swipe with code 2 report dismissal to the listener held
 * by RecordingDataFragment.
 */
package com.velvono.xertebc.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.home.panels.MeasurementCellDataView;
import com.velvono.xertebc.home.panels.MeasurementCellView;
import com.velvono.xertebc.home.panels.RecordingDataFragment;
import com.velvono.xertebc.measurements.MeasurementCellConfig;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;

public class MeasurementDetailsGridFragment extends RecordingDataFragment {

    /**
     * Used only for the header title.
     */
    public MeasurementCellModel selectedModel;

    public MeasurementDetailsGridFragment(
            MeasurementCellModel model,
            MeasurementCellConfig config,
            RecordingDataFragment.Listener listener
    ) {
        super("", config, listener);
        this.selectedModel = model;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measurement_details_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configure();
    }

    /**
     * Needs the view, so it runs from configure after onViewCreated.
     */
    public final void updateTitle() {
        String title = selectedModel.title().toUpperCase();
        TextView label = getView().findViewById(R.id.changeMeasurementTitleLabel);
        label.setText(title);
    }

    // region Cell Customization

    @Override
    public MeasurementCellView makeCellView(MeasurementCellModel model, int position) {
        MeasurementCellView view = super.makeCellView(model, position);
        // Only data cells have units to hide; other cell views are returned unchanged.
        if (view instanceof MeasurementCellDataView) {
            MeasurementCellDataView dataView = (MeasurementCellDataView) view;
            dataView.hideUnits();
        }
        return view;
    }

    @Override
    public int maxColumns(int size) {
        if (UI.isTinyScreen()) {
            if (preferredColumnCount > 0) {
                return preferredColumnCount;
            }
            switch (size) {
                case 1: return 1;
                case 2: return 1;
                case 3: return 1;
                case 4: return 2;
                case 5: return 2;
                case 6: return 2;
                default: return 0;
            }
        }
        switch (size) {
            case 1: return 1;
            case 2: return 1;
            case 3: return 1;
            case 4: return 2;
            case 5: return 2;
            case 6: return 2;
            default: return 0;
        }
    }

    // endregion

    @Override
    public void onSwipe(int swipe, View view) {
        // Other swipe codes are ignored.
        if (swipe == 2) {
            if (listener != null) {
                listener.didDismiss(this);
            }
        }
    }

    // Configuration

    public final void configure() {
        updateTitle();
        UI.onClick(getView().findViewById(R.id.measurementDetailsBackArrow), new Runnable() {
            @Override
            public void run() {
                onBackArrow();
            }
        });
    }

    public final void onBackArrow() {
        if (listener != null) {
            listener.didDismiss(this);
        }
    }

    // region Cell Customization

    @Override
    public String displayContext() {
        // Passed to the cells in place of the context the base fragment would use.
        return "details";
    }

    @Override
    public int fragmentResourceId() {
        // Names the same layout that onCreateView inflates.
        return R.layout.fragment_measurement_details_grid;
    }

    // endregion
}
