/*
 * Converts an integer m/s reading to km/h, truncating: 5 m/s gives 18.
 */
package com.velvono.xertebc.Utils;

public class MeasurementUtils {

    public static int msToKph(int msFromSensor) {
        return (int)((msFromSensor) * 3.6);
    }
}
