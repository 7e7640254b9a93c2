/*
 * Holds one chart sample as a value and a seconds offset, readable through public fields or the
 * GraphDataPoint accessors; create simply calls the constructor.
 */
package com.velvono.xertebc.graphs;

public class BasicGraphDataPoint implements  GraphDataPoint {
    public double value = 0;
    public int seconds = 0;

    public BasicGraphDataPoint(double pValue, int pSeconds, long pTimeStamp) {
        value = pValue;
        seconds = pSeconds;
    }

    public double value() { return value; }
    public int seconds() { return seconds; }

    public static BasicGraphDataPoint create(double pValue, int pSeconds, long pTimeStamp) {
        return (new BasicGraphDataPoint(pValue, pSeconds, pTimeStamp));
    }
}
