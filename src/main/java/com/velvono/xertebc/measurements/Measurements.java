/*
 * Acts as a lookup table for measurement cells. A lazily created shared instance fills
 * string-keyed maps of display titles, sample values, metric and imperial units, measurement ids
 * and per-category variant lists when it is constructed. Keys come from lookupId, which joins a
 * category and a variant with a hyphen, so most static helpers take a MeasurementCellModel, build
 * its key and read the matching map, falling back to a default when no entry exists. Variant lists
 * are filtered by a config filter type and by battery time availability, while the unit and graph
 * helpers test the cell's predicates in a fixed order. The constructor calls init, so the maps are
 * filled before instance() returns.
 */
package com.velvono.xertebc.measurements;

import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.graphs.BasicGraphDataSource;
import com.velvono.xertebc.graphs.GraphDataSource;
import com.velvono.xertebc.measurements.ride.CadenceMeasurement;
import com.velvono.xertebc.measurements.ride.DifficultyScoreMeasurement;
import com.velvono.xertebc.measurements.ride.ElevationGainMeasurement;
import com.velvono.xertebc.measurements.ride.ElevationMeasurement;
import com.velvono.xertebc.measurements.ride.HeadingMeasurement;
import com.velvono.xertebc.measurements.ride.HeartRateMeasurement;
import com.velvono.xertebc.measurements.ride.PowerMeasurement;
import com.velvono.xertebc.measurements.ride.SpeedMeasurement;
import com.velvono.xertebc.measurements.system.BatteryLevelMeasurement;
import com.velvono.xertebc.measurements.system.BatteryTimeRemainingMeasurement;
import com.velvono.xertebc.measurements.system.DaylightRemainingMeasurement;
import com.velvono.xertebc.measurements.weather.RelativeWindBearingMeasurement;
import com.velvono.xertebc.measurements.weather.SunriseMeasurement;
import com.velvono.xertebc.measurements.weather.SunsetMeasurement;
import com.velvono.xertebc.system.BatteryMonitor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the lookup maps as public mutable fields, and the static helpers read them through
 * instance(), so reassigning Instance or a map changes what every helper returns.
 */
public class Measurements {
    /**
     * Shared instance, set lazily by instance(); it is public and not final, so other code may
     * assign it, and instance() builds a new one only while it is null.
     */
    public static Measurements Instance;
    /**
     * Display titles keyed by lookup id. Some keys are bare categories, such as "Geo" mapping to
     * "DISTANCE & ELEVATION", which is what a cell with an empty variant resolves to.
     */
    public HashMap<String, String> titles;
    /**
     * Preformatted sample strings keyed like titles; sample() returns them unchanged and falls
     * back to "0" when a key is absent.
     */
    public HashMap<String, String> samples;
    /**
     * Metric unit labels keyed by lookup id, mostly for the "Current" variant of a category plus
     * some Energy and Weather variants.
     */
    public HashMap<String, String> units;
    /**
     * Imperial unit labels; unlike units, most keys here are bare category names such as "Speed",
     * and only the Weather entries are keyed as category-variant ids.
     */
    public HashMap<String, String> unitsImperial;
    /**
     * Categories flagged true; any other category gives null from get rather than false, so a
     * reader must handle a missing entry.
     */
    public HashMap<String, Boolean> averagesMap;
    /**
     * Ordered variant names per category, and variants() walks each list in insertion order. The
     * lists are raw ArrayList but hold only String values, which variants() relies on when it
     * reads them as ArrayList<String>.
     */
    public HashMap<String, ArrayList> variantsMap;
    /**
     * Maps a cell's lookup id to the id of the measurement that supplies its value;
     * measurementId() falls back to the bare category when a key is missing.
     */
    public HashMap<String, String> measurementIdsMap;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls
     * until Instance is reassigned.
     */
    public static Measurements instance() {
        if (Instance == null) {
            Instance = new Measurements();
        }
        return Instance;
    }

    /**
     * Builds all seven maps through init, so a new instance is ready for lookups with no further
     * calls.
     */
    public Measurements() {
        init();
    }

    /**
     * Rebuilds every map from scratch, because each step assigns a fresh HashMap, so calling it
     * again discards any entries added at runtime. The four helper steps only call the static
     * lookupId and read class constants, so they do not depend on each other's maps.
     */
    public final void init() {
        initTitles();
        initSamples();
        initUnits();
        initMeasurementIds();

        // Only these four categories get an entry, keyed by bare category name rather than by
        // lookup id.
        averagesMap = new HashMap<>();
        averagesMap.put("Speed", true);
        averagesMap.put("Cadence", true);
        averagesMap.put("Power", true);
        averagesMap.put("Heart Rate", true);

        // Each list below is keyed by a bare category. variants() pairs each name with the
        // category to make a cell, and that cell's lookup id indexes the other maps; for example
        // "Speed" with "Max" gives "Speed-Max", whose title is "MAX SPD".
        variantsMap = new HashMap<>();

        ArrayList<String> speedVariants = new ArrayList<>();
        speedVariants.add("Current");
        speedVariants.add("Average");
        speedVariants.add("Max");
        variantsMap.put("Speed", speedVariants);

        ArrayList<String> powerVariants = new ArrayList<>();
        powerVariants.add("Current");
        powerVariants.add("Average");
        powerVariants.add("Max");
        // Power has a fourth variant; its lookup id "Power-WattsPerKg" has the title "W/KG" and
        // the sample "3.1".
        powerVariants.add("WattsPerKg");
        variantsMap.put("Power", powerVariants);

        ArrayList<String> cadenceVariants = new ArrayList<>();
        cadenceVariants.add("Current");
        cadenceVariants.add("Average");
        cadenceVariants.add("Max");
        variantsMap.put("Cadence", cadenceVariants);

        // Only moving and elapsed time are listed. The interval and workout timer ids have titles
        // and measurement ids, but variants() never produces them for this category.
        ArrayList<String> timeVariants = new ArrayList<>();
        timeVariants.add("MovingTime");
        timeVariants.add("ElapsedTime");
        variantsMap.put("Time", timeVariants);

        ArrayList<String> heartRateVariants = new ArrayList<>();
        heartRateVariants.add("Current");
        heartRateVariants.add("Average");
        heartRateVariants.add("Max");
        variantsMap.put("Heart Rate", heartRateVariants);

        ArrayList<String> geoVariants = new ArrayList<>();
        geoVariants.add("Distance");
        geoVariants.add("Elevation");
        geoVariants.add("ElevationGain");
        variantsMap.put("Geo", geoVariants);

        // The "Power" entry is dropped by shouldIncludeVariant when the filter type is "config",
        // so a config call returns five Xert variants and an unfiltered call returns six.
        ArrayList<String> xertVariants = new ArrayList<>();
        xertVariants.add("Mpa");
        xertVariants.add("Power");
        xertVariants.add("Focus");
        xertVariants.add("Difficulty");
        xertVariants.add("Xss");
        xertVariants.add("Xep");
        variantsMap.put("Xert", xertVariants);

        ArrayList<String> weatherVariants = new ArrayList<>();
        weatherVariants.add("Temperature");
        weatherVariants.add("Wind");
        weatherVariants.add("RelativeWindBearing");
        variantsMap.put("Weather", weatherVariants);

        // Ids such as "Energy-BonkTime" and "Energy-CarbsRemaining" have titles and samples but
        // are not in this list, so variants() does not produce them.
        ArrayList<String> energyVariants = new ArrayList<>();
        energyVariants.add("CarbsRate");
        energyVariants.add("CarbsUsed");
        energyVariants.add("FatRate");
        energyVariants.add("Fat");
        energyVariants.add("Calories");
        variantsMap.put("Energy", energyVariants);

        // The variant name "time of day" contains spaces, so its lookup id is "System-time of
        // day", which matches the title, sample and measurement id keys for it.
        ArrayList<String> systemVariants = new ArrayList<>();
        systemVariants.add("BatteryLevel");
        systemVariants.add("BatteryTime");
        systemVariants.add("time of day");
        variantsMap.put("System", systemVariants);
    }

    /**
     * Keys come from lookupId, from bare strings or from measurement class ID constants. A later
     * put with the same key replaces the earlier value, so the last entry for a key wins.
     */
    public final void initTitles() {
        titles = new HashMap<>();
        titles.put(lookupId("Speed", "Current"), "SPEED");
        titles.put(lookupId("Speed", "Average"), "AVG SPD");
        titles.put(lookupId("Speed", "Max"), "MAX SPD");
        titles.put(lookupId("Speed", "Wind"), "SPEED/WIND");
        titles.put(lookupId("Geo", "Distance"), "DISTANCE");
        titles.put(lookupId("Geo", "Heading"), "HEADING");
        titles.put(lookupId("Geo", "Elevation"), "ELEVATION");
        titles.put(lookupId("Geo", "ElevationGain"), "ASCENT");
        // Bare category keys serve cells whose variant is null or empty, since lookupId then
        // returns the category unchanged.
        titles.put("Distance", "DISTANCE");
        titles.put("Geo", "DISTANCE & ELEVATION");
        titles.put("Time", "TIME");
        titles.put(lookupId("Time", "ElapsedTime"), "ELAPSED");
        titles.put(lookupId("Time", "MovingTime"), "TIME");
        titles.put(lookupId("Time", "time of day"), "TIME OF DAY");
        titles.put(lookupId("Time", "IntervalTimer"), "INTERVAL");
        titles.put(lookupId("Time", "IntervalTimer"), "INTERVAL");
        titles.put(lookupId("Time", "WorkoutTimeRemaining"), "REMAINING");
        titles.put(lookupId("Time", "WorkoutTimer"), "ELAPSED");
        titles.put("Power", "POWER");
        titles.put(lookupId("Power", "Current"), "POWER");
        titles.put(lookupId("Power", "Average"), "AVG PWR");
        titles.put(lookupId("Power", "Max"), "MAX PWR");
        titles.put(lookupId("Power", "WattsPerKg"), "W/KG");
        titles.put("Heart Rate", "HR");
        titles.put(lookupId("Heart Rate", "Current"), "HEART RATE");
        titles.put(lookupId("Heart Rate", "Average"), "AVG HR");
        titles.put(lookupId("Heart Rate", "Max"), "MAX HR");
        titles.put("Cadence", "CAD");
        titles.put(lookupId("Cadence", "Current"), "CADENCE");
        titles.put(lookupId("Cadence", "Average"), "AVG CAD");
        titles.put(lookupId("Cadence", "Max"), "MAX CAD");
        titles.put("time of day", "TIME");
        titles.put("Status", "STATUS");
        titles.put(lookupId("System", "BatteryLevel"), "BATTERY");
        titles.put(lookupId("System", "BatteryTime"), "BATTERY TIME");
        titles.put(lookupId("System", "time of day"), "TIME OF DAY");
        // Entries keyed by a measurement class constant match only a cell whose computed lookup id
        // equals that constant's value.
        titles.put(DaylightRemainingMeasurement.ID, "DAYLIGHT");
        titles.put("Mpa", "XERT");
        titles.put(lookupId("Xert", "Mpa"), "MPA");
        titles.put(lookupId("Xert", "Xss"), "XSS");
        titles.put(lookupId("Xert", "Xssr"), "XSSR");
        titles.put(lookupId("Xert", "Difficulty"), "Difficulty");
        titles.put(lookupId("Xert", "Xep"), "XEP");
        titles.put(lookupId("Xert", "TTE"), "TTE");
        titles.put(lookupId("Xert", "TTR"), "TTR");
        titles.put(lookupId("Xert", "MMP"), "MMP");
        titles.put(lookupId("Xert", "Focus"), "Focus");
        titles.put(lookupId("Xert", "TargetPower"), "Target");
        titles.put(lookupId("Xert", "Power"), "POWER");
        titles.put("Xss", "XSS");
        titles.put("Xssr", "XSSR");
        titles.put(lookupId("Weather", "Wind"), "WIND");
        titles.put(lookupId("Weather", "Temperature"), "TEMP");
        titles.put(RelativeWindBearingMeasurement.ID, "REL WIND");
        titles.put(SunriseMeasurement.ID, "SUNRISE");
        titles.put(SunsetMeasurement.ID, "SUNSET");
        titles.put(lookupId("StatusAndForm", "Status"), "STATUS");
        titles.put(lookupId("Energy", "Calories"), "Calories");
        titles.put(lookupId("Energy", "BonkTime"), "Bonk Time");
        titles.put(lookupId("Energy", "CarbsUsed"), "Carbs Used");
        titles.put(lookupId("Energy", "CarbsRemaining"), "Carbs Left");
        titles.put(lookupId("Energy", "CarbsRate"), "Carb Rate");
        titles.put(lookupId("Energy", "Fat"), "Fat Used");
        titles.put(lookupId("Energy", "FatRate"), "Fat Rate");
    }

    /**
     * Values are already formatted for display, such as "43:02" for a time, "96%" for battery and
     * "NW" for heading.
     */
    public final void initSamples() {
        samples = new HashMap<>();
        samples.put(lookupId("Speed", "Current"), "35");
        samples.put(lookupId("Speed", "Average"), "28");
        samples.put(lookupId("Speed", "Max"), "67");
        samples.put(lookupId("Speed", "Wind"), "21");
        samples.put(lookupId("Geo", "Distance"), "57");
        samples.put(lookupId("Geo", "Heading"), "NW");
        samples.put(lookupId("Geo", "Elevation"), "345");
        samples.put(lookupId("Geo", "ElevationGain"), "752");
        samples.put(lookupId("Time", "ElapsedTime"), "43:02");
        samples.put(lookupId("Time", "MovingTime"), "37:21");
        samples.put(lookupId("Time", "time of day"), "12:15");
        samples.put(lookupId("Power", "Current"), "225");
        samples.put(lookupId("Power", "Average"), "201");
        samples.put(lookupId("Power", "Max"), "878");
        samples.put(lookupId("Power", "WattsPerKg"), "3.1");
        samples.put(lookupId("Heart Rate", "Current"), "125");
        samples.put(lookupId("Heart Rate", "Average"), "121");
        samples.put(lookupId("Heart Rate", "Max"), "156");
        samples.put(lookupId("Cadence", "Current"), "98");
        samples.put(lookupId("Cadence", "Average"), "95");
        samples.put(lookupId("Cadence", "Max"), "110");
        samples.put(lookupId("System", "BatteryLevel"), "96%");
        samples.put(lookupId("System", "BatteryTime"), "3.5h");
        samples.put(lookupId("System", "time of day"), "12:15");
        samples.put(lookupId("Xert", "Mpa"), "1017");
        samples.put(lookupId("Xert", "Xss"), "125");
        samples.put(lookupId("Xert", "Xssr"), "2.1");
        samples.put(lookupId("Xert", "Difficulty"), "99");
        samples.put(lookupId("Xert", "Xep"), "227");
        samples.put(lookupId("Xert", "TTE"), "2:04");
        samples.put(lookupId("Xert", "TTR"), "1:05");
        samples.put(lookupId("Xert", "MMP"), "225");
        samples.put(lookupId("Xert", "Focus"), "2:54");
        samples.put(lookupId("Xert", "TargetPower"), "198");
        samples.put(lookupId("Weather", "Wind"), "31");
        samples.put(lookupId("Weather", "Temperature"), "21");
        samples.put(RelativeWindBearingMeasurement.ID, "27");
        samples.put(lookupId("Energy", "Calories"), "2521");
        samples.put(lookupId("Energy", "BonkTime"), "5:01");
        samples.put(lookupId("Energy", "CarbsUsed"), "36");
        samples.put(lookupId("Energy", "CarbsRemaining"), "21");
        samples.put(lookupId("Energy", "CarbsRate"), "2.1");
        samples.put(lookupId("Energy", "Fat"), "28");
        samples.put(lookupId("Energy", "FatRate"), "1.9");
    }

    /**
     * Only the ids listed here have a metric label; for example "Speed-Current" maps to "KM/H",
     * while "Speed-Average" has no entry.
     */
    public final void initUnits() {
        units = new HashMap<>();
        units.put(lookupId("Speed", "Current"), "KM/H");
        units.put(lookupId("Geo", "Distance"), "KM");
        units.put(lookupId("Power", "Current"), "W");
        units.put(lookupId("Xert", "Mpa"), "W");
        units.put("Heart Rate", "BPM");
        units.put(lookupId("Heart Rate", "Current"), "BPM");

        units.put(lookupId("Cadence", "Current"), "RPM");
        units.put(lookupId("Energy", "Fat"), "G");

        units.put(lookupId("Weather", "Wind"), "KM/H");
        units.put(lookupId("Weather", "Temperature"), "C");
        units.put(lookupId("Energy", "CarbsUsed"), "G");
        units.put(lookupId("Energy", "CarbsRate"), "w");

        units.put(lookupId("Energy", "Fat"), "G");
        units.put(lookupId("Energy", "FatRate"), "W");

        // A reader must use the bare category for most measurements here but the full lookup id
        // for wind and temperature; "Time" maps to an empty label.
        unitsImperial = new HashMap<>();
        unitsImperial.put("Speed", "MPH");
        unitsImperial.put("Distance", "MI");
        unitsImperial.put("Time", "");
        unitsImperial.put("Power", "W");
        unitsImperial.put("Mpa", "W");
        unitsImperial.put("Heart Rate", "BPM");
        unitsImperial.put("Cadence", "CAD");
        unitsImperial.put(lookupId("Weather", "Wind"), "MPH");
        unitsImperial.put(lookupId("Weather", "Temperature"), "F");
    }

    /**
     * Entries written as ID-to-ID pairs map a measurement class constant to itself, so a cell
     * whose lookup id equals that constant resolves to the same string.
     */
    public final void initMeasurementIds() {
        measurementIdsMap = new HashMap<>();
        measurementIdsMap.put(lookupId("Speed", "Current"), "Speed");
        measurementIdsMap.put(SpeedMeasurement.Average.ID, SpeedMeasurement.Average.ID);
        measurementIdsMap.put(SpeedMeasurement.Max.ID, SpeedMeasurement.Max.ID);
        // The speed-with-wind cell resolves to the relative wind bearing id, the same id that the
        // relative wind entry further down maps to itself.
        measurementIdsMap.put(lookupId("Speed", "Wind"), RelativeWindBearingMeasurement.ID);
        measurementIdsMap.put(lookupId("Power", "Current"), "Power");
        measurementIdsMap.put(PowerMeasurement.Average.ID, PowerMeasurement.Average.ID);
        measurementIdsMap.put(PowerMeasurement.Max.ID, PowerMeasurement.Max.ID);
        measurementIdsMap.put(PowerMeasurement.WattsPerKg.ID, PowerMeasurement.WattsPerKg.ID);
        measurementIdsMap.put(lookupId("Heart Rate", "Current"), "Heart Rate");
        measurementIdsMap.put(HeartRateMeasurement.Average.ID, HeartRateMeasurement.Average.ID);
        measurementIdsMap.put(HeartRateMeasurement.Max.ID, HeartRateMeasurement.Max.ID);
        measurementIdsMap.put(lookupId("Cadence", "Current"), "Cadence");
        measurementIdsMap.put(CadenceMeasurement.Average.ID, CadenceMeasurement.Average.ID);
        measurementIdsMap.put(CadenceMeasurement.Max.ID, CadenceMeasurement.Max.ID);
        measurementIdsMap.put(lookupId("Time", "ElapsedTime"), "Time");
        measurementIdsMap.put(lookupId("Time", "MovingTime"), "MovingTime");
        measurementIdsMap.put(lookupId("Time", "IntervalTimer"), "IntervalTimer");
        measurementIdsMap.put(lookupId("Time", "IntervalTimer"), "IntervalTimer");
        measurementIdsMap.put(lookupId("Time", "WorkoutTimer"), "WorkoutTimer");
        measurementIdsMap.put(lookupId("Time", "WorkoutTimeRemaining"), "WorkoutTimeRemaining");
        measurementIdsMap.put(lookupId("Geo", "Distance"), "Distance");
        measurementIdsMap.put(HeadingMeasurement.ID, HeadingMeasurement.ID);
        measurementIdsMap.put(ElevationMeasurement.ID, ElevationMeasurement.ID);
        measurementIdsMap.put(ElevationGainMeasurement.ID, ElevationGainMeasurement.ID);
        // Several Xert and Energy ids differ from their variant names. For example "Xert-Focus"
        // resolves to "warDuration" and "Energy-CarbsUsed" to "ChoG", so a variant name cannot be
        // used directly as a measurement id.
        measurementIdsMap.put(lookupId("Xert", "Mpa"), "MPA");
        measurementIdsMap.put(lookupId("Xert", "Xss"), "xss");
        measurementIdsMap.put(lookupId("Xert", "Xssr"), "xss_rate");
        measurementIdsMap.put(lookupId("Xert", "Xep"), "xep");
        measurementIdsMap.put(lookupId("Xert", "TTE"), "TTE");
        measurementIdsMap.put(lookupId("Xert", "TTR"), "TTR");
        measurementIdsMap.put(lookupId("Xert", "MMP"), "MMP");
        measurementIdsMap.put(lookupId("Xert", "Focus"), "warDuration");
        measurementIdsMap.put(lookupId("Xert", "TargetPower"), "TargetPower");
        measurementIdsMap.put(lookupId("Xert", "TargetMPA"), "TargetMPA");
        measurementIdsMap.put(lookupId("Xert", "Power"), "Power");
        measurementIdsMap.put(DifficultyScoreMeasurement.ID, DifficultyScoreMeasurement.ID);
        measurementIdsMap.put(lookupId("Energy", "Calories"), "totalCalories");
        measurementIdsMap.put(lookupId("Energy", "Fat"), "FatG");
        measurementIdsMap.put(lookupId("Energy", "FatRate"), "FatRate");
        measurementIdsMap.put(lookupId("Energy", "BonkTime"), "BonkTime");
        measurementIdsMap.put(lookupId("Energy", "CarbsRemaining"), "CarbsRemaining");
        measurementIdsMap.put(lookupId("Energy", "CarbsUsed"), "ChoG");
        measurementIdsMap.put(lookupId("Energy", "CarbsRate"), "ChoRate");
        measurementIdsMap.put(lookupId("System", "time of day"), "time of day");
        measurementIdsMap.put(BatteryLevelMeasurement.ID, BatteryLevelMeasurement.ID);
        measurementIdsMap.put(BatteryTimeRemainingMeasurement.ID, BatteryTimeRemainingMeasurement.ID);
        measurementIdsMap.put(DaylightRemainingMeasurement.ID, DaylightRemainingMeasurement.ID);
        measurementIdsMap.put(lookupId("Weather", "Temperature"), "Temperature");
        measurementIdsMap.put(lookupId("Weather", "Wind"), "Wind");
        measurementIdsMap.put(RelativeWindBearingMeasurement.ID, RelativeWindBearingMeasurement.ID);
        measurementIdsMap.put(SunriseMeasurement.ID, SunriseMeasurement.ID);
        measurementIdsMap.put(SunsetMeasurement.ID, SunsetMeasurement.ID);
        measurementIdsMap.put(lookupId("StatusAndForm", "Status"), "Status");

    }


    /**
     * Builds a new list of ten categories in a fixed order on each call, fetching each one through
     * MeasurementCategory.get; reordering these lines reorders what callers receive.
     */
    public ArrayList<MeasurementCategory> pickerCategories() {
        ArrayList<MeasurementCategory> categories = new ArrayList<>();

        categories.add(MeasurementCategory.get("Xert"));
        categories.add(MeasurementCategory.get("Power"));
        categories.add(MeasurementCategory.get("Speed"));
        categories.add(MeasurementCategory.get("Geo"));
        categories.add(MeasurementCategory.get("Heart Rate"));
        categories.add(MeasurementCategory.get("Cadence"));
        categories.add(MeasurementCategory.get("Energy"));
        categories.add(MeasurementCategory.get("Weather"));
        categories.add(MeasurementCategory.get("System"));
        categories.add(MeasurementCategory.get("Time"));

        return categories;
    }


    /**
     * Joins category and variant with a hyphen, so ("Heart Rate", "Max") gives "Heart Rate-Max". A
     * null or empty variant returns the category alone, so ("Geo", "") gives "Geo".
     */
    public static final String lookupId(String mcat, String mvar) {
        String result = mcat;
        if (mvar != null && mvar.length() > 0) {
            result = mcat + "-" + mvar;
        }
        return result;
    }

    /**
     * Runs the same code as lookupId, so for the same arguments it returns the same string, and
     * its ids index the same map entries.
     */
    public static String uniqueId(String mcat, String mvar) {
        String result = mcat;
        if (mvar != null && mvar.length() > 0) {
            result = mcat + "-" + mvar;
        }
        return result;
    }

    /**
     * Takes an id that is already built; a missing id gives an empty string rather than null, so
     * callers can display the result without a check.
     */
    public static String title(String uniqueId) {
        String title = instance().titles.get(uniqueId);
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * Builds the id from the cell's category and variant; for example category "Cadence" with
     * variant "Average" reads "Cadence-Average" and returns "AVG CAD".
     */
    public  static String title(MeasurementCellModel cellModel) {
        String variant = cellModel.variant();
        String cat = cellModel.category();
        String title = instance().titles.get(lookupId(cat, variant));
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * Explicit-string form of the cell lookup; ("Time", null) reads the bare "Time" key and
     * returns "TIME".
     */
    public  static String title(String category, String variant) {
        String title = instance().titles.get(lookupId(category, variant));
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * A missing sample falls back to "0". For example "Xert-Power" has a title but no sample
     * entry, so it yields "0".
     */
    public static String sample(MeasurementCellModel cellModel) {
        String variant = cellModel.variant();
        String cat = cellModel.category();
        String sample = instance().samples.get(lookupId(cat, variant));
        if (sample == null) {
            sample = "0";
        }
        return sample;
    }

    /**
     * Returns "00:00:00" only for the exact string "Time" and "0" for anything else, including
     * null, because equals is called on the literal.
     */
    public  static String defaultValue(String mcat) {
        String result = "0";
        if ("Time".equals(mcat)) {
            result = "00:00:00";
        }
        return result;
    }

    /**
     * For example category "Speed" with variant "Current" builds "Speed-Current" and resolves to
     * "Speed". When no key matches, the category itself is returned.
     */
    public static String measurementId(MeasurementCellModel cellModel) {
        String variant = cellModel.variant();
        String cat = cellModel.category();
        String result = instance().measurementIdsMap.get(lookupId(cat, variant));
        if (result == null) {
            result = cat;
        }
        return result;
    }

    /**
     * Uses an empty filter type, so the config rule for Xert power does not apply, but the battery
     * time rule can still remove a variant. A category with no entry gives an empty list and so
     * false.
     */
    public  static boolean hasVariants(MeasurementCellModel cellModel) {
        boolean result = variants(cellModel).size() > 0;
        return result;
    }

    /**
     * An empty filter type matches no rule in shouldIncludeVariant except the battery time check.
     */
    public static ArrayList<MeasurementCellModel> variants(MeasurementCellModel cellModel) {
        return variants(cellModel, "");
    }

    // filterType associated with a data screen is "config" for example
    public static ArrayList<MeasurementCellModel> variants(MeasurementCellModel cellModel, String filterType) {
        // Reads variant names for the cell's category only and ignores the cell's own variant.
        // Each name becomes a fresh cell with that category and is kept only if
        // shouldIncludeVariant accepts it, in variantsMap order. A category without an entry
        // yields an empty list, not null.
        String mcat = cellModel.category();
        ArrayList<MeasurementCellModel> vmods = new  ArrayList<>();
        ArrayList<String> vars = instance().variantsMap.get(mcat);
        if (vars != null) {
            for (String var : vars) {
                MeasurementCellModel cm = new MeasurementCellModel(mcat, var);
                if (shouldIncludeVariant(cm, filterType)) {
                    vmods.add(cm);
                }
            }
        }
        return vmods;
    }


    // filterType associated with a data screen is "config" for example
    public static boolean shouldIncludeVariant(MeasurementCellModel cellModel, String filterType) {
        // Starts from inclusion and applies two independent rules. The battery rule runs last, so
        // for a battery-time cell its answer replaces whatever the first rule set.
        boolean result = true;
        // With the filter "config", only the Power variant of the Xert category is excluded; any
        // other filter string, including empty or null, skips this rule.
        if ("config".equals(filterType)) {
            if ("Xert".equals(cellModel.category())) {
                if ("Power".equals(cellModel.variant())) {
                    result = false;
                }
            }
        }
        // A battery-time cell is included only when BatteryMonitor reports that time remaining is
        // available.
        if (cellModel.isBatteryTimeRemaining()) {
            result = BatteryMonitor.isTimeRemainingAvailable();
        }
        return result;
    }


    /**
     * Returns true as soon as any rule matches: the global feature switch first, then the cell's
     * predicates in order. A cell that matches none of them gets false.
     */
    public static boolean shouldShowUnits(MeasurementCellModel cellModel, String unitOption) {
        boolean result = false;
        // This feature switch overrides every cell-specific rule below.
        if (Features.showAllUnits()) {
            return true;
        }
        if (cellModel.isMovingTime()) {
            return true;
        }

        // Carbs and fat amounts and rates show units whenever the feature switch is off.
        if (cellModel.isCarbsUsed() ||
                cellModel.isFatUsed() ||
                cellModel.isCarbRate() ||
                cellModel.isFatRate()) {
            return true;
        }


        if (cellModel.isWindSpeed()) {
            return true;
        }
        if (cellModel.isTemperature()) {
            return true;
        }
        if (cellModel.isBatteryLevel()) {
            return true;
        }
        if (cellModel.isElapsedTime() || cellModel.isMovingTime() || cellModel.isTimeOfDay()) {
            return true;
        }
        if (cellModel.isSunset() || cellModel.isSunrise()) {
            return true;
        }
        if (cellModel.isDistance() || cellModel.isSpeed()) {
            return true;
        }


        // This line is reached only when no rule matched, so result is still false.
        return result;
    }

    /**
     * Takes the first predicate that matches, in the order heart rate, power, MPA, cadence, geo.
     * MPA cells get two sources, power then MPA; a cell that matches none gets an empty list.
     */
    public static ArrayList<GraphDataSource> graphDataSources(MeasurementCellModel cellModel, String measurementId) {
        ArrayList<GraphDataSource> graphDataSources = new ArrayList<>();
        // A null cell yields an empty list instead of failing, so callers can loop over the result
        // without a null check.
        if (cellModel == null) {
            return graphDataSources;
        }
        if (cellModel.isHeartRate()) {
            graphDataSources.add(new BasicGraphDataSource.HeartRateGraphDataSource());
        } else if (cellModel.isPower()) {
            graphDataSources.add(new BasicGraphDataSource.PowerGraphDataSource());
        } else if (cellModel.isMPA()) {
            graphDataSources.add(new BasicGraphDataSource.PowerGraphDataSource());
            graphDataSources.add(new BasicGraphDataSource.MPAGraphDataSource());
        } else if (cellModel.isCadence()) {
            graphDataSources.add(new BasicGraphDataSource.CadenceGraphDataSource());
        } else if (cellModel.isGeo()) {
            graphDataSources.add(new BasicGraphDataSource.ElevationGraphDataSource());
        }
        return graphDataSources;
    }

}
