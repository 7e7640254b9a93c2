/*
 * Wraps a measurement category string; name gives the localized distance-and-elevation label for
 * "Geo" and the raw string for any other category. get builds a new instance on each call.
 */
package com.velvono.xertebc.measurements;

import com.velvono.common.util.Strings;
import com.velvono.xertebc.pro.R;

public class MeasurementCategory implements MeasurementModel {
    public String id;

    public MeasurementCategory(String category) {
        id = category;
    }

    public String id() {
        return id;
    }

    public String name() {
        if ("Geo".equals(id)) {
            return Strings.get(R.string.distAndElevation);
        }
        return id;
    }

    public static MeasurementCategory get(String category) {
        return new MeasurementCategory(category);
    }

    public String category() { return this.id(); }
}
