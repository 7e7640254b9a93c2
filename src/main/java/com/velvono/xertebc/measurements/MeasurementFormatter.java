/*
 * Turns values into display text, scaling to imperial units and switching unit labels whenever the
 * user's setting asks for imperial.
 */
package com.velvono.xertebc.measurements;

import com.velvono.common.user.XertUser;
import com.velvono.xertebc.Util;

import java.text.DecimalFormat;

public class MeasurementFormatter {
    public static DecimalFormat oneDecFormat = new DecimalFormat("0.0");
    public static DecimalFormat zeroDecFormat = new DecimalFormat("0");

    public static String wattsPerKgString(double wattsPerKg) {
        return oneDecFormat.format(wattsPerKg);
    }

    public static String distanceUnits() {
        return XertUser.instance().showsImperial() ? "mi" : "km";
    }
    public static String elevationUnits() {
        return XertUser.instance().showsImperial() ? "ft" : "m";
    }

    /**
     * The value is printed as is with one decimal for km, or scaled by 0.62137 for mi; for example
     * 10.0 gives "10.0 km" or "6.2 mi". With useUnits false the unit is left off.
     */
    public static String distanceString(double meters, boolean useUnits) {
        double distance = meters;
        if (XertUser.instance().showsImperial()) {
            distance *= 0.62137;
        }
        String intString = oneDecFormat.format(distance);
        if (useUnits == false) {
            return intString;
        }
        return String.format("%s %s", intString, MeasurementFormatter.distanceUnits());
    }

    /**
     * Scaled by 3.28084 for feet and shown in whole units, so 100 gives "100 m" or "328 ft".
     */
    public static String elevationString(double meters, boolean useUnits) {
        double elevation = meters;
        if (XertUser.instance().showsImperial()) {
            elevation *= 3.28084;
        }
        String intString = zeroDecFormat.format(elevation);
        if (useUnits == false) {
            return intString;
        }
        return String.format("%s %s", intString, elevationUnits());
    }

    public static String integer(double rate) {
        return zeroDecFormat.format(rate);
    }

    public static String elapsedTimeString(int secs) {
        return Util.formatElapsedTime(secs);
    }

    /**
     * 1000 means no reading and gives empty text. Fahrenheit is 1.8 × C + 32 truncated to an int,
     * so 20 gives 68.
     */
    public static String temperatureString(int degCels) {
        if (degCels == 1000) {
            return "";
        }
        int degFah;
        if (XertUser.instance().showsImperial()) {
            degFah = (int) (1.8f * (float) degCels + 32);
        } else {
            degFah = degCels;
        }
        return String.format("%d", degFah);
    }

    /**
     * Truncates toward zero, so 25 km/h gives 15 mph.
     */
    public static int convertWindSpeed(int kph) {
        if (XertUser.instance().showsImperial()) {
            return (int) (kph * 0.62137);
        } else {
            return kph;
        }
    }

}
