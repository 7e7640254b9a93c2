/*
 * Fills the text fields from the filter, showing 0 as an empty field, and on apply parses each
 * field back, with blank or unreadable text counting as 0. Both buttons put new range objects on
 * the filter rather than editing the old ones, and set the focus text. They then tell the listener
 * and dismiss. The filter must be set before the view is created, because onCreateView reads it
 * directly; the listener may be null.
 */
package app.workouts.filter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velvono.xertebc.pro.R;

import app.common.RangeValue;
import app.location.TextValue;
import app.workouts.filter.FilterListener;
import app.workouts.search.WorkoutFilter;

/**
 * Edits the workout list's filter: duration and difficulty ranges and focus. Apply writes the
 * fields back and tells the listener; clear empties the filter first.
 */
public final class FilterDialog extends DialogFragment {
    public WorkoutFilter filter;
    public FilterListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_filter, container, false);
        // Zero stands for no bound, so it is shown as an empty field, and read turns an empty
        // field back into 0, which keeps an unset bound unset.
        show(view, R.id.workoutDurationFromField, this.filter.duration.min);
        show(view, R.id.workoutDurationToField, this.filter.duration.max);
        show(view, R.id.workoutDifficultyMinField, this.filter.difficulty.min);
        show(view, R.id.workoutDifficultyMaxField, this.filter.difficulty.max);
        ((TextView) view.findViewById(R.id.workoutFocusField)).setText(((TextValue) this.filter.focus).text);
        view.findViewById(R.id.workoutFilterBackArrow).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.workoutClearFilterButton).setOnClickListener(v -> {
            // Clearing sets both ranges to 0 to 0, which reads as no bound, with the same third
            // arguments as the apply path uses.
            this.filter.duration = new RangeValue(0, 0, 3);
            this.filter.difficulty = new RangeValue(0, 0, 2);
            ((TextValue) this.filter.focus).text = "";
            apply();
        });
        view.findViewById(R.id.workoutAppyFilterButton).setOnClickListener(v -> {
            // Values go in as read, with no check that the minimum is at most the maximum; for
            // example "45" and "" give a duration range of 45 to 0.
            this.filter.duration = new RangeValue(read(view, R.id.workoutDurationFromField), read(view, R.id.workoutDurationToField), 3);
            this.filter.difficulty = new RangeValue(read(view, R.id.workoutDifficultyMinField), read(view, R.id.workoutDifficultyMaxField), 2);
            ((TextValue) this.filter.focus).text = ((TextView) view.findViewById(R.id.workoutFocusField)).getText().toString().trim();
            apply();
        });
        return view;
    }

    /**
     * The listener hears of the change before the dialog closes, so it can reload the list from
     * the updated filter; without a listener the dialog only closes.
     */
    private void apply() {
        if (this.listener != null) {
            this.listener.onFilterChanged();
        }
        dismiss();
    }

    private static void show(View root, int id, int value) {
        ((TextView) root.findViewById(id)).setText(value == 0 ? "" : String.valueOf(value));
    }

    /** The field's whole number; empty or unreadable text counts as 0 (no bound). */
    private static int read(View root, int id) {
        // Trimming lets " 30 " parse as 30, while "" or "abc" throw NumberFormatException and fall
        // back to 0.
        try {
            return Integer.parseInt(((TextView) root.findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
