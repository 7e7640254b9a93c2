/*
 * Turns a server JSON result into a Workout once ShiftController.request supplies a controller,
 * then hands the Workout to a WorkoutResultListener. Also builds a label for a workout set's power
 * target, adding slope or subtype detail for smart intervals.
 */
package com.velvono.common.workout;

import android.content.Context;

import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class WorkoutUtils {
    static public DecimalFormat slopeFormat = Util.getDecimalFormat("0.0");

    /**
     * Delivery is asynchronous: the listener gets the Workout only from inside the on_available
     * callback.
     */
    static public void getWorkoutFromServerResult(Context context, JSONObject result, WorkoutResultListener delegate) {
        ShiftController.request(context, new ShiftController.ICallback() {
            @Override
            public void on_available(ShiftController shift_controller) {
                Long start_date_seconds = null;
                String chat_channel = null;
                String page_id = null;

                // The inner block sits inside the outer try, so a failing start_date read also
                // leaves chat_channel and page_id null. Absent keys give null too, while
                // workout_id and workout fall back to "" through optString.
                try {
                    start_date_seconds = result.has("start_date") ? result.getLong("start_date") : null;

                    try {
                        chat_channel = result.has("chat_channel") ? result.getString("chat_channel") : null;
                        page_id = result.has("group_id") ? result.getString("group_id") : null;
                    } catch (Exception e) {
                    };
                } catch (Exception e) {
                }

                Workout workout = new Workout(shift_controller, result.optString("workout_id"), result.optString("workout"), null, start_date_seconds, chat_channel, page_id);
                delegate.didGetWorkout(workout);
            }
        });
    }

    static public String intervalTypeString(WorkoutMeasurement.TestWorkoutSet test_workout_set) {
        String description = "";

        // With no set or no target the label is ""; a non-smart target keeps
        // trainerPowerTargetType as it is.
        if ((test_workout_set != null) && (test_workout_set.target_power != null)) {
            description = test_workout_set.target_power.trainerPowerTargetType;

            if (isSmartPowerInterval(test_workout_set)) {
                // Slope subtypes append the slope with one decimal and a percent sign, so type T
                // with slope 3 gives "T 3.0%". Other smart targets show smartSubtype() in place of
                // the type.
                if (test_workout_set.target_power.isSlopeSmartSubtype()) {
                    double slope = test_workout_set.target_power.trainerPowerSlope;
                    description = String.format("%s %s%%", description, WorkoutUtils.slopeFormat.format(slope));
                } else
                if (test_workout_set.target_power.isSmart())
                    description = test_workout_set.target_power.smartSubtype();
            }
        }

        return description;
    }

    static public boolean isSmartPowerInterval(WorkoutMeasurement.TestWorkoutSet test_workout_set) {
        return ((test_workout_set != null) && (test_workout_set.target_power != null) && test_workout_set.target_power.isSmart());
    }

    public interface WorkoutResultListener {
        void didGetWorkout(Workout workout);
    }
}
