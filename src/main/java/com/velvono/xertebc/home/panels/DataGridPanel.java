/*
 * Describes which measurement cells a grid panel shows. Each static factory builds a new
 * MeasurementCellConfig, adds MeasurementCellModel entries (a category and, optionally, a variant)
 * in display order, and wraps the config in a new DataGridPanel. The panel only stores that config
 * and a location identifier; drawing is left to whatever reads cellConfig(). primary() is the one
 * factory that depends on runtime state: it reads sensor connections, map and workout
 * availability, weather and session type once, when called. gridForModel() expands a single model
 * into all of its variants.
 */
package com.velvono.xertebc.home.panels;

import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.xertebc.home.XertMapFragment;
import com.velvono.xertebc.measurements.MeasurementCellConfig;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.workout.WorkoutController;

import java.util.ArrayList;

/**
 * A RecordingPanel that carries the cell list a grid is built from, plus an identifier for where
 * the panel is placed.
 */
public class DataGridPanel extends RecordingPanel {
    /**
     * Null only when the no-argument constructor is used; every static factory here passes a
     * freshly built config.
     */
    public MeasurementCellConfig cellConfig;
    public String locationIdentifier;

    /**
     * Leaves both cellConfig and locationIdentifier null until they are set.
     */
    public DataGridPanel() { }

    public DataGridPanel(MeasurementCellConfig config) {
        cellConfig = config;
    }

    public MeasurementCellConfig cellConfig() {
        return cellConfig;
    }

    public void setLocationIdentifier(String identifier) {
        locationIdentifier = identifier;
    }
    public String locationIdentifier() { return locationIdentifier; }

    /**
     * Sensor and session state are sampled only at call time, so a sensor that connects later does
     * not change a panel already returned. Cells come in a fixed order: speed, distance, moving
     * time, then optional wind, heart rate and cadence. For example, with power and cadence
     * connected, no heart rate and an indoor session, the grid is Speed/Current, Geo/Distance,
     * Time/MovingTime, Cadence, which is four cells.
     */
    public static DataGridPanel primary() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        boolean hasPower = ExternalDevicesManager.instance().isPowerConnected();
        boolean hasHeartRate = ExternalDevicesManager.instance().isHeartRateConnected();
        boolean hasCadence = ExternalDevicesManager.instance().isCadenceConnected();

        // Current speed is used when power is connected, when the map can be shown, or when a
        // workout is loaded; average speed is used only when none of these holds. The first two
        // branches add the same cell.
        if (hasPower) {
            config.add(new MeasurementCellModel("Speed", "Current"));
        } else if (XertMapFragment.canShowMap(null) || WorkoutController.instance().isWorkoutLoaded()) {
            config.add(new MeasurementCellModel("Speed", "Current"));
        } else {
            config.add(new MeasurementCellModel("Speed", "Average"));
        }
        config.add(new MeasurementCellModel("Geo", "Distance"));
        config.add(new MeasurementCellModel("Time", "MovingTime"));
        // Relative wind is added only when weather can be fetched and the session is outdoor;
        // either condition alone is not enough.
        if (Weather.instance().canGetWeather() && SessionManager.isOutdoorSession()) {
            config.add(new MeasurementCellModel("Weather", "RelativeWindBearing"));
        }
        if (hasHeartRate) {
            // One-argument models carry only a category, with no variant.
            config.add(new MeasurementCellModel("Heart Rate"));
        }
        if (hasCadence) {
            config.add(new MeasurementCellModel("Cadence"));
        }

        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * A grid holding a single current-speed cell.
     */
    public static DataGridPanel speed() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        config.add(new MeasurementCellModel("Speed", "Current"));
        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * Six cells in this order: time of day, battery, temperature, calories, carbs used and fat.
     */
    public static DataGridPanel secondary() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        config.add(new MeasurementCellModel("System", "time of day"));
        config.add(new MeasurementCellModel("System", "BatteryLevel"));
        config.add(new MeasurementCellModel("Weather", "Temperature"));
        config.add(new MeasurementCellModel("Energy", "Calories"));
        config.add(new MeasurementCellModel("Energy", "CarbsUsed"));
        config.add(new MeasurementCellModel("Energy", "Fat"));

        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * Six weather and location cells; time of day sits between wind and sunrise.
     */
    public static DataGridPanel weatherDetails() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        config.add(new MeasurementCellModel("Weather", "Temperature"));
        config.add(new MeasurementCellModel("Weather", "Wind"));
        config.add(new MeasurementCellModel("System", "time of day"));
        config.add(new MeasurementCellModel("Weather", "Sunrise"));
        config.add(new MeasurementCellModel("Weather", "Sunset"));
        config.add(new MeasurementCellModel("Geo", "Elevation"));

        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * The two fixed cells that primary() also adds, without speed or any optional cells.
     */
    public static DataGridPanel rideStats() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        config.add(new MeasurementCellModel("Geo", "Distance"));
        config.add(new MeasurementCellModel("Time", "MovingTime"));

        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * Two cells: the Xert Mpa value and power per kilogram.
     */
    public static DataGridPanel mpaAndWKg() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        config.add(new MeasurementCellModel("Xert", "Mpa"));
        config.add(new MeasurementCellModel("Power", "WattsPerKg"));

        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * Six whole-ride totals, starting with distance and moving time and ending with the two Xert
     * scores.
     */
    public static DataGridPanel rideSummary() {
        DataGridPanel panel;
        MeasurementCellConfig config = new MeasurementCellConfig();
        config.add(new MeasurementCellModel("Geo", "Distance"));
        config.add(new MeasurementCellModel("Time", "MovingTime"));
        config.add(new MeasurementCellModel("Speed", "Average"));
        config.add(new MeasurementCellModel("Geo", "ElevationGain"));
        config.add(new MeasurementCellModel("Xert", "Xss"));
        config.add(new MeasurementCellModel("Xert", "Xep"));

        panel = new DataGridPanel(config);
        return panel;
    }

    /**
     * One cell per entry of the list Measurements.variants returns for the model, kept in that
     * list's order; an empty list yields a grid with no cells.
     */
    public static DataGridPanel gridForModel(MeasurementCellModel model, String mode) {
        model.category();
        ArrayList<MeasurementCellModel> models = Measurements.variants(model);
        MeasurementCellConfig config = new MeasurementCellConfig();
        for (MeasurementCellModel m :models) {
            config.add(m);
        }
        DataGridPanel panel = new DataGridPanel(config);
        return panel;
    }
}
