/*
 * Holds live power on Measurement.Basic together with three companion measurements, Max, Average
 * and WattsPerKg. Each companion keeps a reference to a main PowerMeasurement and displays values
 * derived from that measurement's data instead of its own. The main measurement's subtitle comes
 * from the current workout set's smart target power, and format colors the text by power through
 * ShiftController.
 */
package com.velvono.xertebc.measurements.ride;

import android.widget.TextView;

import com.velvono.common.user.XertUser;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.measurements.Measurements;

import java.text.DecimalFormat;

public class PowerMeasurement extends Measurement.Basic {

    public static DecimalFormat numberFormatter = Util.getDecimalFormat("0");
    public WorkoutMeasurement mWorkoutMeasurement;
    public ShiftController mShiftController;

    /**
     * Displays the wrapped measurement's session maximum, not anything stored in this Basic
     * instance.
     */
    public static class Max extends Measurement.Basic {
        public static final String ID = Measurements.uniqueId("Power", "Max");

        public PowerMeasurement powerMeasurement;

        public Max(PowerMeasurement powerMeasurement) {
            // The unique ID is passed as the base's title argument. Average and WattsPerKg do the
            // same.
            super(ID);
            this.powerMeasurement = powerMeasurement;
        }

        @Override
        public String getDisplayData() {
            return PowerMeasurement.numberFormatter.format(powerMeasurement.getSessionMax());
        }

        @Override
        public String getUnit() {
            return "W";
        }
    }

    /**
     * Displays the wrapped measurement's session average in whole watts.
     */
    public static class Average extends Measurement.Basic {
        public static final String ID = Measurements.uniqueId("Power", "Average");

        public PowerMeasurement powerMeasurement;

        public Average(PowerMeasurement powerMeasurement) {
            super(ID);
            this.powerMeasurement = powerMeasurement;
        }

        @Override
        public String getDisplayData() {
            return PowerMeasurement.numberFormatter.format(powerMeasurement.getSessionAvg());
        }

        @Override
        public String getUnit() {
            return "W";
        }
    }

    /**
     * Converts the wrapped measurement's current live reading, not a session value, to watts per
     * kilogram through XertUser. It returns "" when there is no wrapped measurement or no current
     * reading.
     */
    public static class WattsPerKg extends Measurement.Basic {
        public static final String ID = Measurements.uniqueId("Power","WattsPerKg");

        public PowerMeasurement powerMeasurement;

        public WattsPerKg(PowerMeasurement powerMeasurement) {
            super(ID);
            this.powerMeasurement = powerMeasurement;
        }

        @Override
        public String getDisplayData() {
            if (powerMeasurement != null) {
                Double d = powerMeasurement.getData();
                if (d != null) {
                    double watts = d.doubleValue();
                    return MeasurementFormatter.wattsPerKgString(XertUser.instance().wattsPerKgAtPower(watts));
                }
            }
            return "";
        }

        @Override
        public String getUnit() {
            return "";
        }
    }

    public PowerMeasurement(WorkoutMeasurement workoutMeasurement, ShiftController shiftController) {
        super("Power");

        mWorkoutMeasurement = workoutMeasurement;
        mShiftController = shiftController;
    }

    public String getSubtitle() {
        // Requires both mWorkoutMeasurement and its mWorkout to be non-null, because the current
        // set is read without checks.
        WorkoutMeasurement.TestWorkoutSet set = mWorkoutMeasurement.mWorkout.current_set;
        if (set != null) {
            WorkoutMeasurement.TestTargetPower power = set.target_power;
            // Only smart targets replace the subtitle. Any other case falls back to the base
            // subtitle.
            if (power != null && power.isSmart()) {
                return power.smartSubtype();
            }
        }
        return super.getSubtitle();
    }

    public String getUnit() {
        return "W";
    }

    @Override
    public boolean format(TextView view) {
        // Returns false and leaves the view untouched when there is no current data.
        boolean formatted = false;

        if (getData() != null) {
            int color = Util.getDefaultPowerColor(mShiftController, getData());
            // Comparing first means setTextColor is called only when the color actually changes.
            if (color != view.getCurrentTextColor()) {
                view.setTextColor(color);
            }
            view.setText(getDisplayData());

            formatted = true;
        }
        return formatted;
    }
}
