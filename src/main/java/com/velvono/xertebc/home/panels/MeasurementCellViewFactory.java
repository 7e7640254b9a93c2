/*
 * Builds the on-screen view for one measurement cell by testing the model's kind in a fixed order,
 * so the first matching branch wins. Relative wind direction, heading and speed-with-wind models
 * get a custom widget placed inside a MeasurementCellWidgetView. Cadence (only while
 * Features.cadenceOptimzer() is on), clock times, elapsed-style times, battery level and elevation
 * get dedicated cell classes, and every other model falls back to MeasurementCellDataView.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;

import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.home.widgets.HeadingView;
import com.velvono.xertebc.home.widgets.RelativeWindDirectionView;
import com.velvono.xertebc.home.widgets.SpeedAndWindView;
import com.velvono.xertebc.measurements.MeasurementCellModel;

public class MeasurementCellViewFactory {

    /**
     * Order matters: a cadence model with the feature off falls past its branch to the generic
     * MeasurementCellDataView at the end, and a model that matches several tests gets the view of
     * the earliest one.
     */
    public static MeasurementCellView makeCellView(MeasurementCellModel m, Context ctx, int maxColumns, String displayContext) {
        if (m.isRelativeWindDirection()) {

            RelativeWindDirectionView rwd = new RelativeWindDirectionView(ctx, displayContext);
            rwd.setModel(m);

            MeasurementCellWidgetView v = new MeasurementCellWidgetView(ctx, m, displayContext);
            v.setWidget(rwd);
            // Only the relative wind widget is given a link back to its container; the other
            // widgets are just set on it.
            rwd.setContainerView(v);
            return v;
        } else if (m.isHeading()) {

            HeadingView hv = new HeadingView(ctx);
            hv.setModel(m);

            MeasurementCellWidgetView v = new MeasurementCellWidgetView(ctx, m, displayContext);
            v.setWidget(hv);
            return v;

        } else if (m.isCadence() && Features.cadenceOptimzer()) {
            return new MeasurementCellCadenceDataView(ctx, m, maxColumns, displayContext);

        } else if (m.isTimeOfDay() || m.isSunrise() || m.isSunset()) {
            return new MeasurementCellTimeOfDayView(ctx, m, maxColumns, displayContext);

        } else if (shouldUseElapsedTimeView(m)) {
            return new MeasurementCellTimeView(ctx, m, maxColumns, displayContext);

        } else if (m.isSpeedWithWind()) {
            SpeedAndWindView s = new SpeedAndWindView(ctx);
            s.setModel(m);

            MeasurementCellWidgetView v = new MeasurementCellWidgetView(ctx, m, displayContext);
            v.setWidget(s);
            return v;
        } else if (m.isBatteryLevel()) {
            return new MeasurementCellBatteryLevelView(ctx, m, maxColumns, displayContext);
        } else if (m.isElevation() || m.isElevationGain()) {
            return new MeasurementCellElevationView(ctx, m, maxColumns, displayContext);
        } else {
            return new MeasurementCellDataView(ctx, m, maxColumns, displayContext);
        }

    }

    /**
     * True for elapsed, moving or interval time models, which all share MeasurementCellTimeView.
     */
    public static boolean shouldUseElapsedTimeView(MeasurementCellModel m) {
        return m.isElapsedTime() || m.isMovingTime() || m.isIntervalTime();
    }
}
