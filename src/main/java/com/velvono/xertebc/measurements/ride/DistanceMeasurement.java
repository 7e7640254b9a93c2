/*
 * Keeps the latest distance from parser distance events and notifies observers on each event. Each
 * event replaces the value rather than adding to it. The BasicWithUnits base picks between the
 * imperial and metric titles and units through isImperial. Values use one decimal through
 * getFormat.
 */
package com.velvono.xertebc.measurements.ride;

import android.view.View;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Util;
import com.calvifen.observer.DistanceDataEventListener;
import com.calvifen.observer.IListener;

import java.text.DecimalFormat;

public class DistanceMeasurement extends Measurement.BasicWithUnits<Parser.DistanceDataEvent> {
    public DecimalFormat format = Util.getDecimalFormat("0.0");
    /**
     * Holds the last event value and stays 0 until the first event arrives.
     */
    public double dist = 0;

    public DistanceMeasurement(MainService service, String title) {
        super(service, title);
    }

    @Override
    public DecimalFormat getFormat() {
        return format;
    }

    @Override
    public Double getData() {
        // The value is boxed from a primitive, so getData never returns null.
        return dist;
    }

    @Override
    public String getUnit() {
        if (isImperial()) {
            return "MILES";
        } else {
            return "KM";
        }
    }

    @Override
    public IListener<Parser.DistanceDataEvent> getOnEventListener() {
        return new DistanceDataEventListener() {
            @Override
            public void onEvent(Parser.DistanceDataEvent event) {
                dist = event.getData();
                notifyMeasurementChanged();
            }
        };
    }

    /**
     * The empty body with no super call means a click on this measurement does nothing here.
     */
    @Override
    public void onClick(View v, View.OnClickListener listener) {

    }

    @Override
    public String imperialTitle() {
        return "Dist (mi)";
    }

    @Override
    public String metricTitle() {
        return "Dist (km)";
    }
}
