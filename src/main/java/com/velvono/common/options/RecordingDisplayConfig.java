/*
 * Builds the panels shown on the recording screen, split into top and bottom lists for indoor and
 * outdoor activities. current() takes the stored displayConfig JSON, or
 * recordingdisplayconfig.json when nothing usable is stored, parses it and writes it back to the
 * store; if parsing throws, it falls back to getDefault(). In both paths the top panels come from
 * addDefaultTopPanels, which picks them from live state: workout, connected devices, session type
 * and whether a map can be shown. Bottom panels come from the JSON's outdoorbottom and
 * indoorbottom arrays, or from fixed grids in the default. updateGridItemAtLocation edits one grid
 * cell in the stored JSON, addressed by a location string.
 */
package com.velvono.common.options;

import android.content.Context;

import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.XertMapFragment;
import com.velvono.xertebc.home.panels.DataGridPanel;
import com.velvono.xertebc.home.panels.RecordingPanel;
import com.velvono.xertebc.measurements.MeasurementCellConfig;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.workout.WorkoutController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordingDisplayConfig {


    /**
     * Panels in display order; the add methods append, and the getters return these same lists
     * rather than copies.
     */
    public ArrayList<RecordingPanel> topOutdoorPanels = new ArrayList<RecordingPanel>();
    public ArrayList<RecordingPanel> bottomOutdoorPanels = new ArrayList<RecordingPanel>();

    public ArrayList<RecordingPanel> topIndoorPanels = new ArrayList<RecordingPanel>();
    public ArrayList<RecordingPanel> bottomIndoorPanels = new ArrayList<RecordingPanel>();

    public ArrayList<RecordingPanel> topOutdoorPanels() {
        return topOutdoorPanels;
    }
    public ArrayList<RecordingPanel> bottomOutdoorPanels() {
        return bottomOutdoorPanels;
    }

    public ArrayList<RecordingPanel> topIndoorPanels() {
        return topIndoorPanels;
    }
    public ArrayList<RecordingPanel> bottomIndoorPanels() {
        return bottomIndoorPanels;
    }

    public final void addOutdoorTop(RecordingPanel panel) {
        topOutdoorPanels.add(panel);
    }
    public final void addOutdoorBottom(RecordingPanel panel) {
        bottomOutdoorPanels.add(panel);
    }
    public final void addIndoorTop(RecordingPanel panel) {
        topIndoorPanels.add(panel);
    }
    public final void addIndoorBottom(RecordingPanel panel) {
        bottomIndoorPanels.add(panel);
    }

    /**
     * The stored value counts as missing when it is null or has no keys, and the file is read
     * instead. The file result is not stored here; current() stores it after a successful parse.
     */
    public static JSONObject currentJSON(Context context) {

        JSONObject displayConfig = XertStore.instance().xertInfo().getJSONObject("displayConfig");
        if (displayConfig == null || displayConfig.length() == 0) {
            displayConfig = XertJSONObject.loadJSONStringFromFile(context, "recordingdisplayconfig.json");
        }

        return displayConfig;
    }

    /**
     * An empty object makes currentJSON fall back to the file on the next read.
     */
    public static void debugResetConfiguration() {
        XertStore.instance().modifyXertInfo((data) -> {
            data.setJSONObject(new JSONObject(), "displayConfig");
        });
    }

    /**
     * The locked flag is passed on as parseConfigJSON's inWorkout argument.
     */
    public static RecordingDisplayConfig current(Context context, boolean locked) {

        RecordingDisplayConfig config = null;

        JSONObject configJSON = currentJSON(context);

        if (configJSON != null) {
            try {
                config = parseConfigJSON(configJSON, locked);
                if (config != null) {
                    // Stores the JSON that parsed, so a config loaded from the file becomes the
                    // stored one.
                    XertStore.instance().modifyXertInfo((data) -> {
                        data.setJSONObject(configJSON, "displayConfig");
                    });

                    return config;
                }
            } catch (Exception e) {
                // Any parse failure, such as a missing key, ends here, and the defaults below are
                // used.
                System.out.println("damn");
            }
        }
        return getDefault();
    }

    /**
     * Appends top panels to either the indoor or the outdoor list, chosen by the current activity.
     * It never clears existing entries, so calling it twice on one config duplicates panels.
     */
    public static void addDefaultTopPanels(RecordingDisplayConfig config) {


        boolean powerDeviceConnected = ExternalDevicesManager.instance().isPowerConnected();
        boolean trainerControlDeviceConnected = ExternalDevicesManager.instance().isTrainerControlConnected();
        boolean inWorkout = WorkoutController.instance().isWorkoutInProgress();

        // Example: indoor activity, no workout, power meter connected, no trainer control, no map;
        // the indoor top list gets only the power MPA gauge.
        if (XertActivityManager.instance().isIndoorActivity()) {


            // if in workout mode show the workout power gauge and workout graph
            // if not in workout mode and power device connected, show MPA gauge
            // if not in workout mode and trainer control connected in an indoor session, show trainer control

            if (inWorkout) {
                config.addIndoorTop(RecordingPanel.workoutPowerGauge());
                config.addIndoorTop(RecordingPanel.workoutGraph());
            }
            else {
                if (powerDeviceConnected) {
                    config.addIndoorTop(RecordingPanel.powerMPAGauge());
                }

                if (trainerControlDeviceConnected &&
                        SessionManager.isIndoorSession()) {
                    config.addIndoorTop(RecordingPanel.trainerControl());
                }
            }

            // Show map for outdoor sessions or when a route is set
            if (XertMapFragment.canShowMap(RecordingActivity.instance)) {
                if (SessionManager.isOutdoorSession()) {
                    config.addIndoorTop(RecordingPanel.map());
                } else if (SessionManager.instance().currentSession().isRouteSet()) {
                    config.addIndoorTop(RecordingPanel.map());
                }
            }

            // Make sure there is at least one top panel
            if (config.topIndoorPanels().size() == 0) {
                config.addIndoorTop(RecordingPanel.powerMPAGauge());
            }

        } else {

            // Same choices as the indoor branch apart from the fallback below; trainer control
            // still needs an indoor session.
            if (inWorkout) {
                config.addOutdoorTop(RecordingPanel.workoutPowerGauge());
                config.addOutdoorTop(RecordingPanel.workoutGraph());
            }
            else {
                if (powerDeviceConnected) {
                    config.addOutdoorTop(RecordingPanel.powerMPAGauge());
                }

                if (trainerControlDeviceConnected &&
                        SessionManager.isIndoorSession()) {
                    config.addOutdoorTop(RecordingPanel.trainerControl());
                }
            }

            if (XertMapFragment.canShowMap(RecordingActivity.instance)) {
                if (SessionManager.isOutdoorSession()) {
                    config.addOutdoorTop(RecordingPanel.map());
                } else if (SessionManager.instance().currentSession().isRouteSet()) {
                    config.addOutdoorTop(RecordingPanel.map());
                }
            }


            // Make sure there is at least one top panel
            if (config.topOutdoorPanels().size() == 0) {
                // Example: outdoor activity, no workout, no power device, no map; the outdoor top
                // list holds only this speed gauge.
                config.addOutdoorTop(RecordingPanel.speedGauge());
            }
        }
    }

    /**
     * Used when no JSON parses. Top panels follow live state as above. The bottom gets the workout
     * controller first when a workout is running, then the primary and secondary grids. All bottom
     * panels go into the indoor list.
     */
    public static RecordingDisplayConfig getDefault() {

        RecordingDisplayConfig config = new RecordingDisplayConfig();

        addDefaultTopPanels(config);

        ExternalDevicesManager.instance().isPowerConnected();
        ExternalDevicesManager.instance().isTrainerControlConnected();

        if (WorkoutController.instance().isWorkoutInProgress()) {
            // Add the workout controller
            config.addIndoorBottom(RecordingPanel.workoutController());
        }

        config.addIndoorBottom(DataGridPanel.primary());
        config.addIndoorBottom(DataGridPanel.secondary());

        return config;
    }

    /**
     * With org.json, getJSONArray and getString throw when their key is missing, so each bottom
     * item needs condition, type and locationId, and one bad item aborts the whole parse. Items
     * whose condition is workout are skipped unless WorkoutController reports a workout in
     * progress. The inWorkout argument only gates workoutController entries, which are added when
     * it is false.
     */
    public static RecordingDisplayConfig parseConfigJSON(JSONObject object, boolean inWorkout) throws Exception {

        boolean workoutInProgress = WorkoutController.instance().isWorkoutInProgress();


        RecordingDisplayConfig config = new RecordingDisplayConfig();

        // These lookups only require both top arrays to exist; the top panels come from
        // addDefaultTopPanels, not from the JSON.
        object.getJSONArray("outdoortop");
        object.getJSONArray("indoortop");

        addDefaultTopPanels(config);

        JSONArray outdoorBottomWidgets = object.getJSONArray("outdoorbottom");
        JSONArray indoorBottomWidgets = object.getJSONArray("indoorbottom");

        // Go through each location

        // outdoor bottom
        for (int i = 0; i < outdoorBottomWidgets.length(); i++) {
            JSONObject item = outdoorBottomWidgets.getJSONObject(i);

            String condition = item.getString("condition");
            if (condition.equalsIgnoreCase("workout") && !workoutInProgress) continue;

            String type = item.getString("type");
            String locationId = item.getString("locationId");
            if (type != null) {
                if (type.equalsIgnoreCase("grid")) {
                    JSONArray items = item.getJSONArray("models");
                    if (items != null) {
                        MeasurementCellConfig cellConfig = new MeasurementCellConfig();
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject itemModel = items.getJSONObject(j);
                            // Each models entry supplies a category and a variant, and becomes one
                            // cell in array order.
                            GridModel item2 = new GridModel(itemModel);
                            MeasurementCellModel model = new MeasurementCellModel(item2.category(), item2.variant());
                            cellConfig.add(model);
                        }
                        // A grid with an empty models array adds no panel.
                        if (cellConfig.cellCount() > 0) {
                            DataGridPanel gridPanel = new DataGridPanel(cellConfig);
                            // locationId is the value that panelWithLocationIdentifier later
                            // matches against in the stored JSON.
                            gridPanel.setLocationIdentifier(locationId);
                            config.addOutdoorBottom(gridPanel);
                        }
                    }
                } else if (type.equals("workoutController")) {
                    if (!inWorkout) {
                        config.addOutdoorBottom(RecordingPanel.workoutController());
                    }
                }
            }
        }

        // indoor bottom
        for (int i = 0; i < indoorBottomWidgets.length(); i++) {
            JSONObject item = indoorBottomWidgets.getJSONObject(i);

            String condition = item.getString("condition");
            if (condition.equalsIgnoreCase("workout") && !workoutInProgress) continue;

            String type = item.getString("type");
            String locationId = item.getString("locationId");
            if (type != null) {
                if (type.equalsIgnoreCase("grid")) {
                    JSONArray items = item.getJSONArray("models");
                    if (items != null) {
                        MeasurementCellConfig cellConfig = new MeasurementCellConfig();
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject itemModel = items.getJSONObject(j);
                            GridModel item2 = new GridModel(itemModel);
                            MeasurementCellModel model = new MeasurementCellModel(item2.category(), item2.variant());
                            cellConfig.add(model);
                        }
                        if (cellConfig.cellCount() > 0) {
                            DataGridPanel gridPanel = new DataGridPanel(cellConfig);
                            gridPanel.setLocationIdentifier(locationId);
                            config.addIndoorBottom(gridPanel);
                        }
                    }
                } else if (type.equals("workoutController")) {
                    if (!inWorkout) {
                        config.addIndoorBottom(RecordingPanel.workoutController());
                    }
                }
            }
        }

        return config;
    }

    /**
     * Expects location as key-locationId-index. For example, indoorbottom-grid1-2 makes
     * indoorbottom select the array, grid1 select the panel, and 2 select the third models entry,
     * whose category and variant are overwritten before the whole JSON is stored. A location
     * containing top returns at once, so only bottom grids can be edited. Parts after the third
     * are ignored.
     */
    public static void updateGridItemAtLocationInternal(Context context, MeasurementCellModel model, String location, Runnable completion) throws Exception {

        if (location.toLowerCase().contains("top")) return;

        JSONObject obj = currentJSON(context);


        String[] components = location.split("-");
        // Returns without running completion.
        if (components.length < 3) return;

        String displayConfigKey = components[0];
        String locationIdentifier = components[1];
        String itemIndexS = components[2];

        JSONObject configObject = panelWithLocationIdentifier(locationIdentifier, obj.getJSONArray(displayConfigKey));
        if (configObject == null) return;

        // A non-numeric index throws NumberFormatException, and an out-of-range one makes
        // getJSONObject throw.
        int itemIndex = Integer.parseInt(itemIndexS);

        JSONArray models = configObject.getJSONArray("models");
        if (models == null) return;

        if (models.length() == 0) return;

        JSONObject modelObject = models.getJSONObject(itemIndex);
        if (modelObject == null) return;

        // modelObject sits inside obj, the tree returned by currentJSON, so these puts change what
        // is stored next.
        modelObject.put("category", model.category());
        modelObject.put("variant", model.variant());

        XertStore.instance().modifyXertInfo((data) -> {
            data.setJSONObject(obj, "displayConfig");
        });

        // completion runs only after a store; each early return and each thrown exception skips
        // it.
        if (completion!= null) {
            completion.run();
        }

    }

    /**
     * Swallows every exception from the internal version, so the only sign of failure is that
     * completion does not run.
     */
    public static void updateGridItemAtLocation(Context context, MeasurementCellModel model, String location, Runnable completion) {

        try {
            updateGridItemAtLocationInternal(context, model, location, completion);
        } catch (Exception e) {
        }
    }

    /**
     * Linear search that returns the first entry whose locationId exactly equals the given value.
     * Entries without locationId are skipped, and null means no match.
     */
    public static JSONObject panelWithLocationIdentifier(String locationIdentifier, JSONArray items) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            JSONObject obj = items.getJSONObject(i);
            if (obj != null) {
                if (obj.has("locationId")) {
                    if (obj.getString("locationId").equals(locationIdentifier)) {
                        return obj;
                    }
                }
            }
        }
        return null;
    }



    /**
     * Wraps one models entry in XertJSONObject and reads category and variant from it on each
     * call.
     */
    public static class GridModel {

        public String category() {
            return json.getString("category");
        }

        public String variant() {
            return json.getString("variant");
        }

        public XertJSONObject json;
        public GridModel(JSONObject json) {
            super();
            this.json = new XertJSONObject(json);
        }
    }


}
