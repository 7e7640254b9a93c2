/*
 * Time-of-day cell that behaves like the base data cell; its layout override returns the base
 * layout.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;

import com.velvono.xertebc.measurements.MeasurementCellModel;

public class MeasurementCellTimeOfDayView extends MeasurementCellDataView {

    public MeasurementCellTimeOfDayView(Context ctx, MeasurementCellModel mdl, int cols, String modx) {
        super(ctx, mdl, cols, modx);
    }

    @Override
    public int layoutResourceId() {
        return super.layoutResourceId();
    }
}
