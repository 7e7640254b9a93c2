package com.velvono.xertebc.Model;

import io.realm.RealmObject;

/**
 * A named value stored with an activity, with the lowest and highest values it has been given.
 */
public class RealmValue extends RealmObject {
    public String name;
    public double val;
    public double min;
    public double max;
    public long count;

    public void init(String name) {
        this.name = name;
        this.val = 0.0;
        this.min = Double.POSITIVE_INFINITY;
        this.max = Double.NEGATIVE_INFINITY;
        this.count = 0;
    }

    public void push(double v) {
        val = v;
        min = Math.min(min, v);
        max = Math.max(max, v);
        count++;
    }

    public double getVal() {
        return val;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
