/*
 * Builds heart rate from parser heart-rate events. Each event's timestamp and value are added to
 * the Basic base's sample store. The Max and Average subclasses share that feed but display the
 * session maximum or average instead of the live value. All three print whole numbers and use
 * "BPM" as both title and unit.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.Measurements;
import com.calvifen.observer.HeartRateDataEventListener;
import com.calvifen.observer.IListener;

import java.text.DecimalFormat;

public class HeartRateMeasurement extends Measurement.Basic<Parser.HeartRateDataEvent> {
    public static class Max extends HeartRateMeasurement {
        /**
         * The ID combines category and name, so the Max and Average keys differ.
         */
        public static final String ID = Measurements.uniqueId("Heart Rate", "Max");

        @Override
        public String getDisplayData() {
            return HeartRateMeasurement.numberFormatter.format(getSessionMax());
        }
    }

    public static class Average extends HeartRateMeasurement {
        public static final String ID = Measurements.uniqueId("Heart Rate", "Average");

        @Override
        public String getDisplayData() {
            return HeartRateMeasurement.numberFormatter.format(getSessionAvg());
        }
    }

    /**
     * This formatter is static and shared with both subclasses, e.g. 142.4 shows as "142".
     */
    public static DecimalFormat numberFormatter = Util.getDecimalFormat("0");

    public HeartRateMeasurement() {
        super("Heart Rate");
    }

    @Override
    public IListener<Parser.HeartRateDataEvent> getOnEventListener() {
        // Each call returns a new listener object rather than a cached one.
        return new HeartRateDataEventListener() {
            public void onEvent(Parser.HeartRateDataEvent event) {
                add(event.getTimestamp(), event.getData());
            }
        };
    }

    public String getTitle() {
        return "BPM";
    }

    public String getUnit() {
        return "BPM";
    }
}
