/*
 * Battery-level cell whose units label shows a remaining-time text from BatteryMonitor when one is
 * available, and is otherwise hidden but still takes up its space.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.view.View;

import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.system.BatteryMonitor;

public class MeasurementCellBatteryLevelView extends MeasurementCellDataView {

    public MeasurementCellBatteryLevelView(Context ctx, MeasurementCellModel mdl, int cols, String modx) {
        super(ctx, mdl, cols, modx);
        // Shown here because the base constructor ends by making the units label invisible.
        unitsLabel.setVisibility(View.VISIBLE);

    }


    @Override
    public
    void updateValue(String val) {
        super.updateValue(val);

        // Checked on every value update, so the label follows availability as it changes.
        if (BatteryMonitor.isTimeRemainingAvailable()) {
            unitsLabel.setVisibility(View.VISIBLE);
            unitsLabel.setText(BatteryMonitor.timeRemainingString());
        } else {
            unitsLabel.setVisibility(View.INVISIBLE);
        }
    }
}
