/*
 * Identifies one measurement cell by a category and a variant string and derives its titles,
 * sample texts and type from them. Title lookups, ids, defaults and sample values come from
 * Measurements, while the display context passed to title chooses which title rule applies. The
 * predicates classify a cell by matching one or both strings; some ignore case and others compare
 * exactly.
 */
package com.velvono.xertebc.measurements;

import com.velvono.common.util.Strings;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;

public class MeasurementCellModel implements MeasurementModel {

    public String category;
    public String variant;

    /**
     * Without a variant the cell shows the "Current" value.
     */
    public MeasurementCellModel(String category) {
        this(category, "Current");
    }

    public MeasurementCellModel(String category, String variant) {
        this.category = category;
        this.variant = variant;
    }

    public String measurementId() {
        return Measurements.measurementId(this);
    }

    /**
     * Any context containing "default" takes the first branch, while "details" and "config" must
     * match exactly; every other context falls back to title(). In the default case a temperature
     * cell in an indoor session is titled with the uppercased "outside" string.
     */
    public String title(String context) {
        if (context.contains("default")) {
            if (isTemperature() && SessionManager.instance().isIndoorSession()) {
                return Strings.get(R.string.outside).toUpperCase();
            } else {
                return Measurements.title(this);
            }
        } else if (context.equals("details") || context.equals("config")) {
            if (context.equals("config") && this.isDistance()) {
                return Strings.get(R.string.distance);
            } else if (context.equals("config") && this.isRelativeWindDirection()) {
                return Strings.get(R.string.relativeWind);
            } else if ("Current".equals(this.variant)) {
                return Strings.get(R.string.current).toUpperCase();
            } else if ("Average".equals(this.variant)) {
                return Strings.get(R.string.average).toUpperCase();
            } else if ("Max".equals(this.variant)) {
                return Strings.get(R.string.max).toUpperCase();
            } else if (this.isMovingTime()) {
                return Strings.get(R.string.moving);
            } else {
                return Measurements.title(this);
            }
        }
        return this.title();

    }

    /**
     * Distance and Mpa variants are titled by their variant through Measurements; every other cell
     * returns its raw category name.
     */
    public String title() {
        if ("Distance".equals(this.variant)) {
            return Measurements.title(this.variant);
        } else if ("Mpa".equals(this.variant)) {
            return Measurements.title(this.variant);
        } else {
            return this.category();
        }

    }

    /**
     * The default is looked up by category alone, so every variant of a category shares it.
     */
    public String defaultValue() {
        return Measurements.defaultValue(this.category);
    }

    /**
     * Returns fixed placeholder text chosen by variant: time of day, sunrise and sunset share
     * "08:08", and anything not matched gets "0000". The variant checks here are case-sensitive.
     */
    public String sampleForLength() {
        if ("ElapsedTime".equals(this.variant)) {
            return "23:44:54";
        } else if ("Wind".equals(this.variant)) {
            return "00 - 00";
        } else if (this.isTimeOfDay() || this.isSunrise() || this.isSunset()) {
            return "08:08";
        } else if ("BatteryLevel".equals(this.variant)) {
            return "100%";
        } else if ("Distance".equals(this.variant)) {
            return "888.8";
        } else if (this.isFocus()) {
            return "00:00";
        } else {
            return "0000";
        }
    }

    public String sample() { return Measurements.sample(this); }

    // HELPERS
    //=============================================================================================

    public String category() {
        return this.category;
    }

    public String variant() {
        return this.variant;
    }

    /**
     * Two cells are equal only when both category and variant match exactly, case included.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof  MeasurementCellModel) {
            MeasurementCellModel otherCell = (MeasurementCellModel)other;
            return otherCell.category.equals(category) && otherCell.variant.equals(variant);
        } else {
            return false;
        }
    }

    // PREDICATES
    //=============================================================================================

    public boolean isHeartRate() { return "Heart Rate".equals(category); }
    /**
     * This and isHeartRate, isPower, isGeo and isSpeed test the category only, so every variant of
     * it matches.
     */
    public boolean isCadence() { return "Cadence".equals(category); }
    public boolean isPower() { return "Power".equals(category); }
    public boolean isFocus() { return "Xert".equals(category) && "Focus".equals(variant); }
    public boolean isMPA() { return "Xert".equals(category) && "Mpa".equals(variant);}
    public boolean isWattsPerKg() { return "Power".equals(category) && "WattsPerKg".equals(variant);}
    public boolean isDistance() { return "Geo".equals(category) && "Distance".equals(variant); }
    public boolean isGeo() { return "Geo".equals(category); }
    public boolean isRelativeWindDirection() { return "Weather".equals(category) && "RelativeWindBearing".equals(variant); }
    public boolean isHeading() { return "Geo".equals(category) && "Heading".equals(variant); }
    public boolean isMovingTime() { return "Time".equals(category) && "MovingTime".equals(variant); }
    /**
     * Wind and temperature variants match in any case, but the Weather category must match
     * exactly.
     */
    public boolean isWindSpeed() { return "Weather".equals(category) && "Wind".equalsIgnoreCase(variant); }
    public boolean isTemperature() { return "Weather".equals(category) && "Temperature".equalsIgnoreCase(variant); }
    public boolean isIntervalTime() { return "Time".equals(category) && ("IntervalTimer".equals(variant) || ("IntervalTimer".equals(variant)) || ("WorkoutTimer".equals(variant)) || ("WorkoutTimeRemaining".equals(variant))); }
    public boolean isElapsedTime() { return "Time".equals(category) && "ElapsedTime".equals(variant); }
    /**
     * Time of day counts under either the Time or the System category.
     */
    public boolean isTimeOfDay() { return ("Time".equals(category) && "time of day".equals(variant)) || ("System".equals(category) && "time of day".equals(variant)); }
    public boolean isSpeedWithWind() { return "Speed".equals(category) && "Wind".equals(variant); }
    public boolean isSpeed() { return "Speed".equals(category); }
    public boolean isSunrise() { return "Weather".equals(category) && "Sunrise".equals(variant); }
    public boolean isSunset() { return "Weather".equals(category) && "Sunset".equals(variant); }
    public boolean isBatteryLevel() { return "System".equals(category) && "BatteryLevel".equals(variant); }
    public boolean isBatteryTimeRemaining() { return "System".equals(category) && "BatteryTime".equals(variant); }
    /**
     * Elevation and energy checks ignore case in both strings.
     */
    public boolean isElevation() { return "Geo".equalsIgnoreCase(category) && "Elevation".equalsIgnoreCase(variant); }
    public boolean isElevationGain() { return "Geo".equalsIgnoreCase(category) && "ElevationGain".equalsIgnoreCase(variant); }
    public boolean isCarbsUsed() { return "Energy".equalsIgnoreCase(category) && "CarbsUsed".equalsIgnoreCase(variant); }
    public boolean isFatUsed() { return "Energy".equalsIgnoreCase(category) && "Fat".equalsIgnoreCase(variant); }
    public boolean isFatRate() { return "Energy".equalsIgnoreCase(category) && "FatRate".equalsIgnoreCase(variant); }
    public boolean isCarbRate() { return "Energy".equalsIgnoreCase(category) && "CarbsRate".equalsIgnoreCase(variant); }
}
