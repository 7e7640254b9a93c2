/*
 * Realm-stored sample of one sensor reading: a type code, its value, the whole seconds into the
 * activity and a wall-clock timestamp in milliseconds. ActivityDataTracker creates these and
 * queries them by type, seconds and timestamp.
 */
package com.velvono.xertebc.Model;

import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDataPoint extends RealmObject {

    /**
     * Shows the time of day on a 12-hour clock with minutes and seconds, with no date and no AM/PM
     * marker.
     */
    public static SimpleDateFormat sdfTimeOnly = new SimpleDateFormat("h:mm:ss");

    public byte type;
    public double value; // meaning of the value depends on the type
    public int seconds;
    public long timestamp;

    // Realm requires a public no-argument constructor
    public ActivityDataPoint() {
    }

    public ActivityDataPoint(byte type, double value, int seconds, long timestamp) {
        this.type = type;
        this.value = value;
        this.seconds = seconds;
        this.timestamp = timestamp;
    }

    public long timestamp() {
        return this.timestamp;
    }

    public double value() {
        return this.value;
    }

    public int seconds() {
        return this.seconds;
    }

    @Override
    public String toString() {
        // Gives output such as "2, 250.000000 (3:05:12)", because %f always prints six decimals.
        return String.format("%d, %f (%s)", type, value, sdfTimeOnly.format(new Date(timestamp)));
    }
}
