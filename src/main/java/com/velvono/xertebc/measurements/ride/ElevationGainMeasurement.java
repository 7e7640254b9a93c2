/*
 * Shows total ascent from an ActivityElevationTracker. On each tracker event the listener copies
 * elevationGain into gain and notifies observers. The display formats gain through
 * MeasurementFormatter, or shows "--" while gain is zero or below.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.xertebc.Model.ActivityElevationTracker;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.measurements.Measurements;
import com.calvifen.observer.ActivityElevationTrackerListener;
import com.calvifen.observer.IListener;

import java.text.DecimalFormat;

public class ElevationGainMeasurement extends Measurement {
    public static final String ID = Measurements.uniqueId("Geo","ElevationGain");

    public ActivityElevationTrackerListener listener;
    /**
     * Written only by the listener and starts at 0.
     */
    public double gain;

    private static DecimalFormat formatter = Util.getDecimalFormat("0");

    @Override
    public String getDisplayData() {
        // A gain of exactly 0 also shows "--" rather than "0".
        if (gain > 0) {
            return MeasurementFormatter.elevationString(gain, false);
        }
        return "--";
    }

    @Override
    public IListener getOnEventListener() {
        // The listener is created on the first call and kept, so every later call returns the same
        // instance.
        if (listener == null) {
            listener = new ActivityElevationTrackerListener() {
                @Override
                public void onEvent(ActivityElevationTracker thing) {
                    gain = thing.elevationGain();
                    notifyMeasurementChanged();
                }
            };
        }
        return listener;
    }

    @Override
    public String getTitle() {
        return "Ascent";
    }
}
