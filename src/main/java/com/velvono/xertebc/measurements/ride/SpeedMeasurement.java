/*
 * Builds speed from parser speed events. Each event's km/h value is added with its timestamp to
 * the BasicWithUnits base, which chooses MPH or KM/H through the imperial and metric unit methods.
 * The Average and Max subclasses display session values with one decimal. The title passed to the
 * constructor is used in both unit systems.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.Measurements;
import com.calvifen.observer.IListener;
import com.calvifen.observer.SpeedDataEventListener;

import java.text.DecimalFormat;

public class SpeedMeasurement extends Measurement.BasicWithUnits<Parser.SpeedDataEvent> {
    public static class Average extends SpeedMeasurement {
        public static final String ID = Measurements.uniqueId("Speed", "Average");

        public Average(MainService service) {
            super(service, Measurements.title("Speed","Average"));
        }

        @Override
        public String getDisplayData() {
            // String.format uses the default locale and always shows one decimal, e.g. 27.46
            // becomes "27.5". Unlike the DecimalFormat field, it is not taken from getFormat.
            return String.format("%.1f", getSessionAvg());
        }
    }

    public static class Max extends SpeedMeasurement {
        public static final String ID = Measurements.uniqueId("Speed", "Max");

        public Max(MainService service) {
            super(service, Measurements.title("Speed","Max"));
        }

        @Override
        public String getDisplayData() {
            return String.format("%.1f", getSessionMax());
        }
    }

    /**
     * Gives one decimal for the live value through getFormat.
     */
    public DecimalFormat format = Util.getDecimalFormat("0.0");

    public SpeedMeasurement(MainService service, String title) {
        super(service, title);
    }

    @Override
    public DecimalFormat getFormat() {
        return format;
    }

    @Override
    public IListener<Parser.SpeedDataEvent> getOnEventListener() {
        return new SpeedDataEventListener() {
            @Override
            public void onEvent(Parser.SpeedDataEvent event) {
                // Samples are always recorded as kph(), whatever unit the user has chosen.
                add(event.getTimestamp(), event.kph());
            }
        };
    }

    @Override
    public double getSessionAvg() {
        // Only delegates, so the result is the same as the base's.
        return super.getSessionAvg();
    }

    public String getTitle() {
        // Returns the title given to the constructor, such as the one Measurements.title builds
        // for Average and Max.
        return title;
    }

    @Override
    public String imperialTitle() {
        // Both unit systems return the same title, so a unit change never changes the title.
        return getTitle();
    }

    @Override
    public String metricTitle() {
        return getTitle();
    }

    @Override
    public String imperialUnit() {
        return "MPH";
    }

    @Override
    public String metricUnit() {
        return "KM/H";
    }

}
