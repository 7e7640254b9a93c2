/*
 * Holds the defaults and current values of the athlete's signature, the ride settings and the
 * profile strings as fields of one object. Numeric settings are ParameterType objects tied to a
 * preferences name. Profile strings are StringParameterType objects that keep their value in
 * memory and read or write it through ParameterType.preferences. The carbohydrate, wheel, CHO and
 * GPS fields are plain values that this class neither loads nor stores.
 */
package com.velvono.xertebc;

import android.content.SharedPreferences;

/**
 * The athlete's signature and the ride settings, with the defaults used before the server or
 * the user has supplied values. Numeric settings persist in the "Options" preferences, profile
 * strings in "Profile".
 */
public class DefaultParameters {
    public static final String OPTIONS = "Options";
    public static final String PROFILE = "Profile";

    /** A switch stored as 1 or 0. */
    public static class BooleanParameterType extends ParameterType {
        /**
         * The default becomes 1.0 or 0.0, and the labels "Off" and "On" pair with the values 0.0
         * and 1.0.
         */
        public BooleanParameterType(String type, boolean defaultValue, String name, int precision) {
            super(type, defaultValue ? 1.0 : 0.0, 0.0, 1.0, 1.0, name, "", new String[]{"Off", "On"},
                    new double[]{0.0, 1.0}, precision);
        }
    }

    /** A profile text (name, unit system, channel...) loaded from the stored profile. */
    public static class StringParameterType {
        public final String type;
        public final String name;
        public final String defaultValue;
        public String value;

        public StringParameterType(String type, String name, String defaultValue) {
            this.type = type;
            this.name = name;
            this.defaultValue = defaultValue;
            // The value starts at the default and keeps it until load or setValue changes it.
            this.value = defaultValue;
        }

        public void load() {
            // When no preferences are available for this type (null), the value is left as it is;
            // a missing key yields the default.
            SharedPreferences prefs = ParameterType.preferences(type);
            if (prefs != null) {
                value = prefs.getString(name, defaultValue);
            }
        }

        public void setValue(String v) {
            // The value in memory changes even when it can't be persisted; apply writes
            // asynchronously, yet a later read from the same SharedPreferences already sees the
            // new string.
            value = v;
            SharedPreferences prefs = ParameterType.preferences(type);
            if (prefs != null) {
                prefs.edit().putString(name, v).apply();
            }
        }

        @Override
        public String toString() {
            // Returns the current value, so a profile string can be used directly as text.
            return value;
        }
    }

    /** The athlete's fitness signature and physiology. */
    public static class AthleteParameters {
        public ParameterType Pmax = new ParameterType(OPTIONS, 1000.0, 100.0, 3000.0, 1.0, "Peak Power", "W", 0);
        public ParameterType CriticalPower = new ParameterType(OPTIONS, 250.0, 50.0, 600.0, 1.0, "Threshold Power", "W", 0);
        public ParameterType wPrime = new ParameterType(OPTIONS, 20000.0, 1000.0, 100000.0, 100.0, "High Intensity Energy", "J", 0);
        public ParameterType BodyMass = new ParameterType(OPTIONS, 75.0, 20.0, 200.0, 0.1, "Weight", "kg", 1);
        public ParameterType BaseRecovery = new ParameterType(OPTIONS, 0.0, 0.0, 100.0, 1.0, "Base Recovery", "W", 0);
        public ParameterType PeakGrossEfficiency = new ParameterType(OPTIONS, 22.0, 10.0, 30.0, 0.5, "Peak Gross Efficiency", "%", 1);
        public ParameterType carbsPerEvent = new ParameterType(OPTIONS, 25.0, 0.0, 200.0, 5.0, "Carbs per Feeding", "g", 0);
        /** Carbohydrate store in grams. */
        public Double carbCapacity = 500.0;
        /** Carbohydrate ingestion in grams per hour. */
        public Double carbIngestion = 60.0;
        /** The share of W' (percent) counted as recovered. */
        public Double WreplenishedLevel = 95.0;
    }

    /** Settings of the ride and workout in progress. */
    public static class WorkoutParameters {
        /**
         * The only ParameterType here built with a null preferences name, unlike the Options and
         * Profile settings around it.
         */
        public ParameterType PowerTargetOffset = new ParameterType(null, 0.0, -200.0, 200.0, 5.0, "Power Target Offset", "W", 0);
        public ParameterType ergModeDelayCompensation = new ParameterType(OPTIONS, 0.0, 0.0, 10.0, 0.5, "ERG Delay Compensation", "s", 1);
        /**
         * Imperial Units is off by default, Telemetry on.
         */
        public ParameterType imperial = new BooleanParameterType(OPTIONS, false, "Imperial Units", 0);
        public ParameterType mmpDuration = new ParameterType(OPTIONS, 60.0, 1.0, 3600.0, 1.0, "MMP Duration", "s", 0);
        public ParameterType recoveryPower = new ParameterType(OPTIONS, 100.0, 0.0, 1000.0, 5.0, "Recovery Power", "W", 0);
        public ParameterType ttePower = new ParameterType(OPTIONS, 300.0, 0.0, 3000.0, 5.0, "Time to Exhaustion Power", "W", 0);
        public ParameterType telemetry = new BooleanParameterType(OPTIONS, true, "Telemetry", 0);
        public Boolean adjustForCHO = Boolean.FALSE;
        public boolean enable_gps_recording = true;
        /** Wheel diameter in mm. */
        public Double wheelDiameter = 700.0;
    }

    public final AthleteParameters mAthleteParameters = new AthleteParameters();
    public final WorkoutParameters mWorkoutParameters = new WorkoutParameters();

    public final StringParameterType firstName = new StringParameterType(PROFILE, "first_name", "");
    public final StringParameterType lastName = new StringParameterType(PROFILE, "last_name", "");
    public final StringParameterType athleteType = new StringParameterType(PROFILE, "athlete_type", "");
    public final StringParameterType avatarUrl = new StringParameterType(PROFILE, "avatar_url", "");
    public final StringParameterType subscription = new StringParameterType(PROFILE, "subscription", "");
    public final StringParameterType freshness = new StringParameterType(PROFILE, "freshness", "");
    /**
     * The only profile string with a non-empty default.
     */
    public final StringParameterType unit = new StringParameterType(PROFILE, "unit", "metric");
    public final StringParameterType pusherChannel = new StringParameterType(PROFILE, "pusher_channel", "");
    /**
     * Numeric, yet kept under PROFILE with the profile strings rather than under OPTIONS.
     */
    public final ParameterType trainingStatus = new ParameterType(PROFILE, 0.0, -100.0, 100.0, 0.1, "training_status", "", 1);

    /**
     * Reads the plain workout flag, which starts true and is not tied to preferences here.
     */
    public boolean isGPSRecordingEnabled() {
        return mWorkoutParameters.enable_gps_recording;
    }
}
