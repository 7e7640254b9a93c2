// Stand-in for MPAndroidChart (served only as an AAR elsewhere): one data point.
package com.github.mikephil.charting.data;

public class Entry {
    /** The x value (the app reads it as q). */
    public float q;
    public float y;

    public Entry(float x, float y) {
        this.q = x;
        this.y = y;
    }

    public float getX() {
        return q;
    }

    public float getY() {
        return y;
    }
}
