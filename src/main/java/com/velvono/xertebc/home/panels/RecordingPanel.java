/*
 * Represents one recording panel as a map whose only entry set here is "type". Each static factory
 * stores the type for one panel kind, and type() reads it back. The type names are public static
 * non-final Strings, so reassigning one changes what later factory calls store.
 */
package com.velvono.xertebc.home.panels;

import java.util.HashMap;
import java.util.Map;

public class RecordingPanel {

    /**
     * In expressions, Map means this String constant, as in map(); in the field declaration below
     * it still names the java.util.Map type.
     */
    public static String Map = "map";
    public static String PowerMPAGauge = "powermpagauge";
    public static String TrainerControl = "trainerControl";

    public static String SpeedGauge = "speedgauge";
    public static String PowerGauge = "powergauge";

    public static String WorkoutGraph = "workoutGraph";
    public static String WorkoutPowerGauge = "workoutPowerGauge";

    public static String WorkoutControllerPanel = "workoutController";


    /**
     * A raw HashMap, so any key and value type can be stored.
     */
    public Map JSON = new HashMap();

    public static RecordingPanel map() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", Map);
        return p;
    }

    public static RecordingPanel powerMPAGauge() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", PowerMPAGauge);
        return p;
    }

    public static RecordingPanel trainerControl() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", TrainerControl);
        return p;
    }

    public static RecordingPanel speedGauge() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", RecordingPanel.SpeedGauge);
        return p;
    }

    public static RecordingPanel workoutGraph() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", RecordingPanel.WorkoutGraph);
        return p;
    }

    public static RecordingPanel workoutPowerGauge() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", RecordingPanel.WorkoutPowerGauge);
        return p;
    }

    public static RecordingPanel workoutController() {
        RecordingPanel p = new RecordingPanel();
        p.JSON.put("type", RecordingPanel.WorkoutControllerPanel);
        return p;
    }

    public String type() {
        // Returns null when no type has been stored; a non-String value under "type" makes the
        // cast throw ClassCastException.
        return (String) this.JSON.get("type");

    }
}
