/*
 * Sizes the text of the workout title, power target and interval time labels. Where the Android
 * version supports auto-sizing, text scales uniformly in 1 sp steps between a minimum and a
 * maximum. Otherwise one fixed sp size is used, chosen by screen size.
 */
package com.velvono.common.workout.ui;

import android.util.TypedValue;
import android.widget.TextView;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.AndroidVersion;

public class WorkoutUI {

    static public void sizeWorkoutTitleLabel(TextView title_label) {
        // Despite its name, this is the sp unit passed last to both calls; the step size is the
        // literal 1.
        int granularity = TypedValue.COMPLEX_UNIT_SP;
        // Screens of 4 inches or less get a 9 to 16 sp range, larger screens 14 to 22 sp.
        int min_text_size = UI.is4InchScreenOrLess() ? 9 : 14;
        int max_text_size = UI.is4InchScreenOrLess() ? 16 : 22;

        if (AndroidVersion.supportsAutoSizingText())
            title_label.setAutoSizeTextTypeUniformWithConfiguration(min_text_size, max_text_size, 1, granularity);
        else {
            // The fixed fallback size uses isTinyScreen, which is a separate check from the 4 inch
            // one that picks the auto-size range.
            float text_size = UI.isTinyScreen() ? 12 : 18;
            title_label.setTextSize(granularity, text_size);
        }
    }

    static public void sizeWorkoutPowerTargetLabel(TextView workout_power_target) {
        int granularity = TypedValue.COMPLEX_UNIT_SP;
        int min_text_size = 12;
        int max_text_size = 50;

        if (AndroidVersion.supportsAutoSizingText())
            workout_power_target.setAutoSizeTextTypeUniformWithConfiguration(min_text_size, max_text_size, 1, granularity);
        else {
            float text_size = UI.isTinyScreen() ? 22 : 30;
            workout_power_target.setTextSize(granularity, text_size);
        }
    }

    static public void sizeWorkoutIntervalTimeLabel(TextView workout_interval_time_label) {
        int granularity = TypedValue.COMPLEX_UNIT_SP;
        int min_text_size = 11;
        int max_text_size = 24;

        if (AndroidVersion.supportsAutoSizingText())
            workout_interval_time_label.setAutoSizeTextTypeUniformWithConfiguration(min_text_size, max_text_size, 1, granularity);
        else {
            float text_size = UI.isTinyScreen() ? 12 : 24;
            workout_interval_time_label.setTextSize(granularity, text_size);
        }
    }
}
