/*
 * A developer settings screen that reads each option's current value and shows it on a label, then
 * binds a click action to that label. Values come from two stores: PreferenceStore flags and the
 * AppSettings JSON or boolean settings. Clicks go to DeveloperOptionRunnable, ActionTask,
 * DeveloperOptionsTask, GpsSimulationTask and a few other task objects, each built with a selector
 * number. The activity registers with DebugLog when it is created and clears DebugLog's activity
 * reference when paused. refreshServerLabel matches the stored server path against a fixed list.
 */
package com.velvono.xertebc.Utils;

import app.home.ui.DeveloperOptionRunnable;
import app.home.ui.ActionTask;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.R;

import debug.DebugLog;

import app.monitor.ActivityBase;

import io.realm.N_2;
import io.realm.mongodb.sync.j_2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.util2.DeveloperOptionsTask;
import app.util2.GpsSimulationTask;

import route.tracking.AppSettings;

import prefs.PreferenceStore;

import singleton.StringResources;

public class DeveloperOptionsActivity extends ActivityBase {

    /**
     * The order matters. Index 0 is the fallback in refreshServerLabel, and that loop is bounded
     * by the literal 3, so the array needs at least three entries.
     */
    public static final String[] serverPaths = {"https://alpha.ridetracker.example", "https://www.ridetracker.example", "https://do2.ridetracker.example"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_options_activity);

        // This pairs with onPause, which clears DebugLog's activityRef.
        DebugLog.getInstance().register(this, 0);

        View viewById = findViewById(R.id.finish);
        ActionTask onClickAction = new ActionTask(14);
        StringResources.setClickAction(viewById, onClickAction);

        // optInt returns 20 when the key is absent. The label then reads "Grade Benchmark Speed:
        // 20".
        int gradeBenchmarkSpeed = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("gradeBenchmarkSpeedKph", 20);
        TextView gradeSpeedOptionView = findViewById(R.id.grade_speed_label);

        String labelText = "Grade Benchmark Speed: " + gradeBenchmarkSpeed;
        gradeSpeedOptionView.setText(labelText);
        // The runnable receives the label view itself along with a selector. Each toggle below
        // passes its own selector value.
        StringResources.setClickAction(findViewById(R.id.grade_speed_label), new DeveloperOptionRunnable(gradeSpeedOptionView, 9));

        // The default is 15 when the key is missing from the settings JSON.
        int gradeDistanceWindow = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("gradeDistanceWindow", 15);
        TextView gradeDistanceWindowOptionView = findViewById(R.id.grade_distance_label);

        String labelText2 = "Grade Distance Window: " + gradeDistanceWindow;
        gradeDistanceWindowOptionView.setText(labelText2);
        StringResources.setClickAction(
                findViewById(R.id.grade_distance_label), new DeveloperOptionRunnable(gradeDistanceWindowOptionView, 10));

        View viewById22 = findViewById(R.id.ant_refresh);
        // The same DeveloperOptionsTask class also handles the server option further down, with
        // selector 0 instead of 1.
        DeveloperOptionsTask onClickAction2 = new DeveloperOptionsTask(this, 1);
        StringResources.setClickAction(viewById22, onClickAction2);

        TextView textview = findViewById(R.id.simulate_radar);
        // Radar, fake power meter, fake session data, HR/CAD and GPS read PreferenceStore flags.
        // The grade, boost, virtual route, ANT and beep values come from AppSettings.
        boolean simulateRadar = PreferenceStore.getFlag("simulateRadar");
        String labelText3 = simulateRadar ? "Simulate Radar (on)" : "Simulate Radar (off)";
        textview.setText(labelText3);
        StringResources.setClickAction(textview, new DeveloperOptionRunnable(textview, 2));

        View viewById23 = findViewById(R.id.edit_bike_profile);
        ActionTask onClickAction3 = new ActionTask(15);
        StringResources.setClickAction(viewById23, onClickAction3);

        View viewById24 = findViewById(R.id.edit_home_address);
        ActionTask onClickAction4 = new ActionTask(16);
        StringResources.setClickAction(viewById24, onClickAction4);

        View viewById25 = findViewById(R.id.edit_grade_path);
        N_2 onClickAction5 = new N_2(24, this);
        StringResources.setClickAction(viewById25, onClickAction5);

        View viewById26 = findViewById(R.id.radar_color);
        ActionTask onClickAction6 = new ActionTask(17);
        StringResources.setClickAction(viewById26, onClickAction6);

        TextView textview2 = findViewById(R.id.fake_power_meter);
        boolean showFakePowerMeter = PreferenceStore.getFlag("showFakePowerMeterKey");
        String labelText4 = showFakePowerMeter ? "Fake Power Meter (ON)" : "Fake Power Meter (OFF)";
        textview2.setText(labelText4);
        StringResources.setClickAction(textview2, new DeveloperOptionRunnable(textview2, 3));

        TextView textview3 = findViewById(R.id.fake_power_meter_boost);
        int fakePowerBoost = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("fakePowerBoostKey", 0);

        // A boost of 0, the default, or any negative value shows OFF. A positive value is placed
        // inside the label text.
        String labelText5 = fakePowerBoost > 0 ? PreferenceStore.concat("Fake Power Boost (", fakePowerBoost, ")") : "Fake Power Boost (OFF)";
        textview3.setText(labelText5);
        StringResources.setClickAction(textview3, new j_2(this, 21, textview3));

        TextView textview4 = findViewById(R.id.fake_session_data);
        boolean useFakeSessionData = PreferenceStore.getFlag("useFakeSessionData");
        String labelText6 = useFakeSessionData ? "Fake Session Data (ON)" : "Fake Session Data (OFF)";
        textview4.setText(labelText6);
        StringResources.setClickAction(textview4, new DeveloperOptionRunnable(textview4, 4));

        TextView textview5 = findViewById(R.id.hr_and_cadence_disabled);
        boolean hideHRAndCADForWorkout = PreferenceStore.getFlag("hideHRAndCADForWorkout");
        // The logic is inverted: when hideHRAndCADForWorkout is true, the label says the workout
        // HR/CAD is OFF.
        String labelText7 = hideHRAndCADForWorkout ? "HR/CAD Workout (OFF)" : "HR/CAD Workout (ON)";
        textview5.setText(labelText7);
        StringResources.setClickAction(textview5, new DeveloperOptionRunnable(textview5, 5));

        TextView textview6 = findViewById(R.id.simulate_gps);
        boolean simulateGPS = PreferenceStore.getFlag("simulateGPS");
        String labelText8 = simulateGPS ? "Simulate GPS (on)" : "Simulate GPS (off)";
        textview6.setText(labelText8);
        // GPS simulation is the one toggle handled by GpsSimulationTask rather than
        // DeveloperOptionRunnable.
        GpsSimulationTask onClickAction7 = new GpsSimulationTask(textview6, 1);
        StringResources.setClickAction(textview6, onClickAction7);

        boolean useVirtualRoute = AppSettings.getInstance().getSettings().getBoolean2("useVirtualRoute");
        TextView options = findViewById(R.id.use_virtual_route);
        String labelText9 = useVirtualRoute ? "Virtual Route (on)" : "Virtual Route (off)";
        options.setText(labelText9);
        StringResources.setClickAction(options, new DeveloperOptionRunnable(options, 6));

        View viewById27 = findViewById(R.id.server_option);
        DeveloperOptionsTask onClickAction8 = new DeveloperOptionsTask(this, 0);
        StringResources.setClickAction(viewById27, onClickAction8);

        // The server label is filled only through refreshServerLabel, not inline like the other
        // options.
        refreshServerLabel();

        boolean antOff = AppSettings.getInstance().getSettings().getBoolean2("antOff");
        TextView antOption = findViewById(R.id.ant_off_option);

        // The setting is stored as "antOff", so true shows "ANT (OFF)". Interval beep below
        // follows the same inversion.
        String labelText10 = antOff ? "ANT (OFF)" : "ANT (ON)";
        antOption.setText(labelText10);
        StringResources.setClickAction(antOption, new DeveloperOptionRunnable(antOption, 7));

        boolean intervalBeepOff = AppSettings.getInstance().getSettings().getBoolean2("intervalBeepOff");
        TextView intervalBeepOption = findViewById(R.id.intervalBeep_off_option);

        String labelText11 = intervalBeepOff ? "Interval Beep (OFF)" : "Interval Beep (ON)";
        intervalBeepOption.setText(labelText11);
        StringResources.setClickAction(intervalBeepOption, new DeveloperOptionRunnable(intervalBeepOption, 8));
    }

    @Override
    public final void onPause() {
        super.onPause();

        // This is an unchecked cast of DebugLog's shared reference. Clearing it drops the referent
        // registered while the activity was created.
        WeakReference<ActivityBase> activityRef = (WeakReference<ActivityBase>) DebugLog.getInstance().activityRef;
        activityRef.clear();
    }

    /**
     * Shows the stored server path as the server option's label. The match ignores letter case,
     * and the label always shows the spelling from serverPaths.
     */
    public final void refreshServerLabel() {

        String serverPath = AppSettings.getInstance().getSettings().getString("serverPath");

        String[] paths = serverPaths;
        // Falls back to the first server when the stored path is unset or unknown
        String selected = paths[0];

        if (serverPath != null && serverPath.length() != 0) {
            // The bound 3 matches the length of serverPaths. The first entry that matches
            // case-insensitively wins.
            for (int i = 0; i < 3; i++) {
                if (paths[i].equalsIgnoreCase(serverPath)) {
                    selected = paths[i];
                    break;
                }
            }
        }

        final TextView options = findViewById(R.id.server_option);
        options.setText("Server: " + selected);
    }
}
