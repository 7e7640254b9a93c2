/*
 * Wraps a single Workout and turns its state into the strings, counts and drawable ids a workout
 * screen shows. Most accessors check for a null workout and fall back to an empty string or a
 * fixed default, so a screen can be bound before a workout is set. The target power strings also
 * consult the WorkoutController singleton for an intensity-adjusted value.
 */
package com.velvono.xertebc.workout.ui;

import com.velvono.common.util.Strings;
import com.velvono.common.workout.Workout;
import com.velvono.common.workout.WorkoutContainer;
import com.velvono.common.workout.WorkoutUtils;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutController;

public class WorkoutViewModel {
    public Workout workout;


    public WorkoutViewModel(Workout winst) {
        workout = winst;
    }

    public String workoutName() {
        return workout.name;
    }

    public String nextIntervalLengthString() {
        return workout != null ? Util.formatTime(workout.nextIntervalLengthSeconds()) : "";
    }

    public int intervalCount() {
        return (workout != null) ? workout.setCount() : 0;
    }

    public int intervalIndex() {
        return workout != null ? workout.intervalIndex() : 0;
    }

    /**
     * With no workout the count is 0, so 0 >= -1 and this reports true; with 5 intervals it is
     * true only at index 4.
     */
    public boolean isOnLastInterval() {
        return intervalIndex() >= intervalCount()-1;
    }

    /**
     * The index is zero-based, so index 2 of 5 shows as "3 of 5".
     */
    public String intervalProgressString() {
        return String.format("%d of %d", intervalIndex()+1, intervalCount());
    }

    /**
     * Starts from the unadjusted next target and, when the controller holds a container, replaces
     * it with the intensity-adjusted value; the int cast truncates rather than rounds.
     */
    public String nextIntervalTargetPowerString() {
        if (workout != null) {
            int power = (int)workout.getNextSetTargetPower();
            WorkoutContainer container = WorkoutController.instance().workoutContainer();
            if (container != null) {
               power = (int)workout.getNextTargetPowerIntensityAdjusted(container);
            }
            return String.format("%d", power);
        } else {
            return "";
        }
    }

    /**
     * Same pattern as the next-interval string, applied to the current interval's target.
     */
    public String currentIntervalTargetPowerString() {
        if (workout != null) {
            int power = (int)workout.getTargetPower();
            WorkoutContainer container = WorkoutController.instance().workoutContainer();

            if (container != null) {
                power = (int)workout.getTargetPowerIntensityAdjusted(container);
            }

            return String.format("%d", power);
        } else {
            return "";
        }
    }

    /**
     * Falls back to 1, not 0, when no workout is set.
     */
    public int intervalProgressPercent() {
        return (workout != null) ? workout.getIntervalProgressPercent() : 1;
    }

    public String currentIntervalTypeString() {
        return workout != null ? WorkoutUtils.intervalTypeString(workout.current_set) : "";
    }

    public String nextIntervalTypeString() {
        return workout != null ? WorkoutUtils.intervalTypeString(workout.next_set) : "";
    }

    public boolean isCurrentIntervalSmartDuration() {
        return workout != null ? workout.isSmartDurationInterval(workout.current_set) : false;
    }

    /**
     * The length is divided by 1000 before formatting, so a length of 5400000 is formatted as
     * 5400.
     */
    public String workoutDurationString() {
        return workout != null ? MeasurementFormatter.elapsedTimeString(workout.getLength()/1000) : "";
    }

    public String intervalTimeRemainingString() {
        return workout == null ? "" : MeasurementFormatter.elapsedTimeString(workout.currentIntervalSecondsRemaining());
    }

    public String workoutElapsedTimeString() {
        return workout == null ? "" : MeasurementFormatter.elapsedTimeString(workout.getWorkoutSecondsElapsed());
    }

    public String workoutTimeRemainingString() {
        return workout == null ? "" : MeasurementFormatter.elapsedTimeString(workout.getWorkoutSecondsRemaining());
    }

    /**
     * The "0" pattern prints the strain score as a whole number with no decimals.
     */
    public String workoutXssString() {
        return workout != null ? Util.getDecimalFormat("0").format(workout.getStrainScore()) : "";
    }

    /**
     * With no workout the title format still runs, with an empty score inserted.
     */
    public String xssStringWithTitle() {
        return String.format(Strings.get(R.string.xssTitleFmt), workoutXssString());
    }

    public String workoutFocusString() {
        return workout != null ? workout.getFocus() : "";
    }

    public String difficultyString() {
        return workout == null ? "" : difficultyStars(workout.difficultyScore());
    }

    /**
     * A zero or negative difficulty yields an empty string instead of any stars.
     */
    public static String difficultyStars(double difficulty) {
        return difficulty > 0 ? ShiftController.getDifficultyStar(difficulty) : "";
    }

    /**
     * Returns null rather than an empty string when there is no workout.
     */
    public String workoutPreviewImageUrl() {
        return workout != null ? workout.getThumb() : null;
    }

    /**
     * Picks the smart-interval background only while a smart power interval is executing;
     * otherwise, including with no workout, it uses the plain one.
     */
    public int intervalProgressBackgroundResource() {
        return workout != null && workout.isExecutingSmartPowerInterval() ? R.drawable.smart_interval_progress_bar_bg : R.drawable.interval_progress_bar_bg;
    }
}
