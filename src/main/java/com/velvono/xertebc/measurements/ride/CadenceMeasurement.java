/*
 * Builds cadence from parser cadence events. Each event's timestamp and value are added to the
 * Basic base's sample store. The Average and Max subclasses reuse that same feed and listener but
 * display the session average or maximum instead of the live value. All three print whole numbers
 * through the shared formatter and use "RPM" for title and unit.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.Measurements;
import com.calvifen.observer.CadenceDataEventListener;
import com.calvifen.observer.IListener;

import java.text.DecimalFormat;

public class CadenceMeasurement extends Measurement.Basic<Parser.CadenceDataEvent> {
    public static class Average extends CadenceMeasurement {
        /**
         * The ID combines category and name, so the Average and Max keys differ.
         */
        public static final String ID = Measurements.uniqueId("Cadence", "Average");

        @Override
        public String getDisplayData() {
            return CadenceMeasurement.numberFormatter.format(getSessionAvg());
        }
    }

    public static class Max extends CadenceMeasurement {
        public static final String ID = Measurements.uniqueId("Cadence", "Max");

        @Override
        public String getDisplayData() {
            return CadenceMeasurement.numberFormatter.format(getSessionMax());
        }
    }

    /**
     * This formatter is static and shared with the Average and Max subclasses, so changing it
     * changes all three displays, e.g. 87.4 shows as "87".
     */
    public static DecimalFormat numberFormatter = Util.getDecimalFormat("0");

    public CadenceMeasurement() {
        super("Cadence");
    }

    @Override
    public IListener<Parser.CadenceDataEvent> getOnEventListener() {
        // Each call returns a new listener object rather than a cached one.
        return new CadenceDataEventListener() {
            public void onEvent(Parser.CadenceDataEvent event) {
                add(event.getTimestamp(), event.getData());
            }
        };
    }

    public String getTitle() {
        return "RPM";
    }

    public String getUnit() {
        return "RPM";
    }
}
