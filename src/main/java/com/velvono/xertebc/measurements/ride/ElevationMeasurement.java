/*
 * Shows the current elevation from an ElevationMonitor. A listener created on first request copies
 * currentElevation into elevation and notifies observers. Until the first reading, the -1000
 * sentinel makes the display "--". The unit is FT or M depending on the user's imperial setting.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.common.user.XertUser;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.elevation.ElevationMonitor;
import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.measurements.Measurements;
import com.calvifen.observer.ElevationMonitorListener;
import com.calvifen.observer.IListener;

import java.text.DecimalFormat;

public class ElevationMeasurement extends Measurement.Basic<Void> {
    public static final String ID = Measurements.uniqueId("Geo","Elevation");

    public ElevationMonitorListener listener;
    // -1000 marks an elevation that is not known yet
    public double elevation = -1000.0;

    private static DecimalFormat formatter = Util.getDecimalFormat("0");

    public ElevationMeasurement(String title) {
        super(title);
    }

    @Override
    public String getDisplayData() {
        // This is an exact comparison with the sentinel, so a reading of exactly -1000.0 also
        // shows "--". Zero and negative readings are displayed, unlike in
        // ElevationGainMeasurement.
        if (elevation != -1000.0) {
            return MeasurementFormatter.elevationString(elevation, false);
        }
        return "--";
    }

    @Override
    public IListener getOnEventListener() {
        // The listener is built once and reused, so repeated calls return the same object.
        if (listener == null) {
            listener = new ElevationMonitorListener() {
                @Override
                public void onEvent(ElevationMonitor thing) {
                    elevation = thing.currentElevation();
                    notifyMeasurementChanged();
                }
            };
        }
        return listener;
    }

    @Override
    public String getUnit() {
        // The unit is read from XertUser on every call, so a change to the setting shows on the
        // next redraw.
        if (XertUser.instance().showsImperial()) {
            return "FT";
        } else {
            return "M";
        }
    }

    @Override
    public String getTitle() {
        return "Elevation";
    }
}
