/*
 * Tracks direction of travel by registering with LocationService in the constructor. It keeps the
 * last valid heading and notifies only when that heading changes. The display maps the heading to
 * a compass direction string through Weather.Wind, or shows "--" before any heading is received.
 */
package com.velvono.xertebc.measurements.ride;

import android.location.Location;

import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.weather.Weather;

public class HeadingMeasurement extends Measurement implements LocationService.Listener {
    public static final String ID = Measurements.uniqueId("Geo","Heading");

    public HeadingMeasurement() {
        LocationService.instance().addListener(this);
    }

    public boolean isAvailable() {
        // Availability comes from the location service and is independent of whether a heading has
        // arrived.
        return LocationService.instance().isHeadingAvailable();
    }

    /**
     * 360 means no heading yet, and it cannot collide with a valid heading because only 0 to 359
     * are accepted.
     */
    public int lastHeading = 360;

    @Override
    public String getTitle() {
        return Measurements.title("Heading");
    }

    @Override
    public String getDisplayData() {
        int heading = heading();
        if (heading != 360) {
            return Weather.Wind.directionStringForBearing(heading);
        }
        return "--";
    }

    public int heading() {
        return lastHeading;
    }

    @Override
    public void didUpdateLocation(Location location, Location prevLocation, String provider, int heading) {
        // Headings outside 0 to 359, such as -1, are ignored and the previous value is kept. A
        // heading equal to the last one triggers no notification.
        if (heading >= 0 && heading < 360) {
            if (heading != lastHeading) {
                lastHeading = heading;
                notifyMeasurementChanged();
            }
        }
    }
}
