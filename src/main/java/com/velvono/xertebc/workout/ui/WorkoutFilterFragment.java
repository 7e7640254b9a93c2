/*
 * Lets the user edit a workout filter: a duration range, a difficulty range, a focus type and a
 * set of on/off workout types. When the view is created, one LabeledToggleView is built per entry
 * of WorkoutFilter.filterTypes, and every field is filled from criteria. Each field then opens a
 * NumberPicker dialog whose OK and reset buttons write straight into that same criteria object and
 * the field text. Clear resets, saves and reloads. Apply reads the toggles by position, saves, and
 * passes criteria to the listener. setInitialCriteria must run before the view is created, because
 * criteria is read only during setup.
 */
package com.velvono.xertebc.workout.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvono.common.ui.LabeledToggleView;
import com.velvono.common.util.Strings;
import com.velvono.xertebc.Constants;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import app.ui3.AutoDimActivity;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutFilter;
import com.velvono.xertebc.workout.WorkoutFilter.Difficulty;
import com.velvono.xertebc.workout.WorkoutFilter.Duration;
import com.velvono.xertebc.workout.WorkoutFilter.FilterCriteria;
import com.velvono.xertebc.workout.WorkoutFilter.Focus;
import com.velvono.xertebc.workout.WorkoutFilter.Type;

import java.util.ArrayList;

/**
 * Implements HandlesBackPressFragment so the host can offer the back press here first and fall
 * back to its own handling when false comes back.
 */
public class WorkoutFilterFragment extends Fragment implements HandlesBackPressFragment {
    public TextView durationMinField;
    public TextView durationMaxField;
    public TextView difficultyMinField;
    public TextView difficultyMaxField;
    public TextView focusField;
    public LinearLayout filterTogglesContainerView;
    /**
     * Rebuilt on each Apply and then assigned by reference to criteria.types. After the first
     * Apply, clearing it also empties criteria.types until the loop refills it.
     */
    public ArrayList<Type> filterTypes = new ArrayList<>();

    /**
     * Picker callbacks change this object as soon as a dialog is confirmed, before Apply.
     * setInitialCriteria stores the caller's reference, so the caller's object sees those edits
     * too.
     */
    public FilterCriteria criteria = new FilterCriteria();

    /**
     * May be null. In that case Apply only dismisses and neither the toggles nor criteria are
     * saved.
     */
    public WorkoutFilterListener filterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workout_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Leaves without saving or notifying, though picker edits already made to criteria stay in
        // that object.
        UI.onClick(view.findViewById(R.id.workoutFilterBackArrow), () -> dismiss());

        UI.onClick(view.findViewById(R.id.workoutClearFilterButton), () -> {
            // The reset state is saved so the cleared filter persists. loadCriteria then blanks
            // every field and turns off every toggle.
            criteria.reset();
            criteria.save();
            loadCriteria();
        });

        // The fragment is popped first. The fields still hold their views, so the toggles can be
        // read afterwards.
        UI.onClick(view.findViewById(R.id.workoutAppyFilterButton), () -> {
            dismiss();
            if (filterListener != null) {
                filterTypes.clear();
                String[] types = WorkoutFilter.filterTypes;
                // Child i is the toggle for types[i], because setUpFilterViews adds exactly one
                // toggle per filterTypes entry, in order.
                for (int i = 0; i < filterTogglesContainerView.getChildCount(); i++) {
                    // Every child is a LabeledToggleView, since setUpFilterViews empties the
                    // container before adding only those.
                    LabeledToggleView toggleView = (LabeledToggleView) filterTogglesContainerView.getChildAt(i);
                    if (toggleView.isToggleOn()) {
                        String typeValue = types[i];
                        filterTypes.add(new Type(typeValue));
                    }
                }
                criteria.types = filterTypes;
                criteria.save();
                filterListener.didApplyFilter(criteria);
            }
        });

        setUpFilterViews(view);
    }

    public final void dismiss() {
        // Assumes the host activity is an AutoDimActivity. handleBackPress checks this before
        // calling.
        AutoDimActivity baseActivity = (AutoDimActivity) getActivity();
        baseActivity.popFragment();
    }

    @Override
    public boolean handleBackPress() {
        // Any other host gets false, so it handles the back press itself and no cast in dismiss is
        // attempted.
        if (getActivity() instanceof AutoDimActivity) {
            dismiss();
            return true;
        }
        return false;
    }

    /*

    Public

     */

    public void setInitialCriteria(FilterCriteria filterCriteria) {
        // Only takes effect on the screen if called before onViewCreated, where setUpFilterViews
        // reads criteria.
        criteria = filterCriteria;
    }

    public void setFilterListener(WorkoutFilterListener listener) {
        filterListener = listener;
    }

    public interface WorkoutFilterListener {
        void didApplyFilter(FilterCriteria criteria);
    }

    /**
     * Pushes criteria into the views, with 0 or an empty focus meaning unset and shown as an empty
     * field. For example, a minimum of 90 becomes hours 1 and minutes 30 in minutesToString,
     * giving the oneHourNMin text. It uses getView(), so it can only run once the view exists.
     */
    public final void loadCriteria() {
        Duration durationFilter = criteria.duration;
        if (durationFilter.min() != 0) {
            String displayValue = minutesToString(durationFilter.min());
            durationMinField.setText(displayValue);
        } else {
            durationMinField.setText("");
        }
        if (durationFilter.max() != 0) {
            String displayValue = minutesToString(durationFilter.max());
            durationMaxField.setText(displayValue);
        } else {
            durationMaxField.setText("");
        }

        Difficulty difficultyFilter = criteria.difficulty;
        if (difficultyFilter.min() != 0) {
            String displayValue = WorkoutFilter.difficultyRatingToDisplayValue(difficultyFilter.min());
            difficultyMinField.setText(displayValue);
        } else {
            difficultyMinField.setText("");
        }
        if (difficultyFilter.max() != 0) {
            String displayValue = WorkoutFilter.difficultyRatingToDisplayValue(difficultyFilter.max());
            difficultyMaxField.setText(displayValue);
        } else {
            difficultyMaxField.setText("");
        }

        Focus focusFilter = criteria.focus;
        if (!Strings.empty(focusFilter.type())) {
            focusField.setText(focusFilter.type());
        } else {
            focusField.setText("");
        }

        // This local lookup hides the field of the same name but finds the same container by id.
        LinearLayout filterTogglesContainerView = getView().findViewById(R.id.workoutFilterToggleContainerView);
        String[] types = WorkoutFilter.filterTypes;
        for (int i = 0; i < types.length; i++) {
            String typeValue = types[i];
            LabeledToggleView toggleView = (LabeledToggleView) filterTogglesContainerView.getChildAt(i);
            // A toggle is on when criteria.types contains a Type built from the same string, as
            // decided by Type's equals.
            toggleView.setToggleOn(criteria.types.contains(new Type(typeValue)));
        }
    }

    /**
     * Binds the field views, builds the toggles, loads the current values, and then attaches the
     * picker click handlers. The toggles must exist before loadCriteria, which reads them by
     * index.
     */
    public final void setUpFilterViews(View view) {

        durationMinField = view.findViewById(R.id.workoutDurationFromField);
        durationMaxField = view.findViewById(R.id.workoutDurationToField);
        difficultyMinField = view.findViewById(R.id.workoutDifficultyMinField);
        difficultyMaxField = view.findViewById(R.id.workoutDifficultyMaxField);
        focusField = view.findViewById(R.id.workoutFocusField);

        filterTogglesContainerView = getView().findViewById(R.id.workoutFilterToggleContainerView);
        // Emptying the container first keeps child i aligned with filterTypes[i] even if setup
        // runs again.
        filterTogglesContainerView.removeAllViews();
        String[] types = WorkoutFilter.filterTypes;
        int[] typesStringIds = WorkoutFilter.filterTypeStringIds;
        for (int i = 0; i < types.length; i++) {
            String typeValue = types[i];
            // filterTypeStringIds is read at the same index, so it is expected to be parallel to
            // filterTypes.
            int typesStringId = typesStringIds[i];
            LabeledToggleView labeledToggleView = new LabeledToggleView(getContext(), null);
            labeledToggleView.setTitle(getString(typesStringId));
            filterTogglesContainerView.addView(labeledToggleView);
        }

        loadCriteria();

        // Each picker opens at the current criteria value. Its callback sets the field text and
        // the matching criteria bound together, and a reset arrives as 0 with an empty display
        // value, which clears both.
        UI.onClick(durationMinField, () -> showTimePicker(getString(R.string.minimumDuration), criteria.duration.min(), (timeInMinutes, displayValue) -> {
            MainThread.run(() -> {
                durationMinField.setText(displayValue);
                criteria.setMinDuration(timeInMinutes);
            });
        }));

        UI.onClick(durationMaxField, () -> showTimePicker(getString(R.string.maximumDuration), criteria.duration.max(), (timeInMinutes, displayValue) -> {
            durationMaxField.setText(displayValue);
            criteria.setMaxDuration(timeInMinutes);
        }));

        UI.onClick(difficultyMinField, () -> showDifficultyPicker(getString(R.string.minimumDifficulty), criteria.difficulty.min(), (difficulty, displayValue) -> {
            MainThread.run(() -> {
                difficultyMinField.setText(displayValue);
                criteria.setMinDifficulty(difficulty);
            });
        }));

        UI.onClick(difficultyMaxField, () -> showDifficultyPicker(getString(R.string.maximumDifficulty), criteria.difficulty.max(), (difficulty, displayValue) -> {
            difficultyMaxField.setText(displayValue);
            criteria.setMaxDifficulty(difficulty);
        }));

        // Focus values are shown and stored as the same raw string from Constants.focusTypes.
        UI.onClick(focusField, () -> showFocusPicker(getString(R.string.focusType), criteria.focus.type(), focus -> {
            focusField.setText(focus);
            criteria.setFocusType(focus);
        }));
    }

    /**
     * Splits minutes into whole hours and a remainder, then picks a string resource by case. For
     * example, 45 gives nMinutes with 45, 60 gives oneHour, 120 gives nHours with 2, and 150 gives
     * nHoursNMin with 2 and 30.
     */
    public final String minutesToString(int timeInMinutes) {
        int hours = timeInMinutes / 60;
        int minutes = timeInMinutes - (hours * 60);
        if (hours == 0) {
            return String.format(getString(R.string.nMinutes), minutes);
        } else if (hours == 1) {
            if (minutes == 0) {
                return getString(R.string.oneHour);
            }
            return String.format(getString(R.string.oneHourNMin), minutes);
        }
        if (minutes == 0) {
            return String.format(getString(R.string.nHours), hours);
        }
        return String.format(getString(R.string.nHoursNMin), hours, minutes);
    }

    public interface TimePickerListener {
        void didChooseTimeInMinutes(int timeInMin, String displayValue);
    }

    /**
     * Offers a fixed ladder of durations and reports both the minutes and their label. An initial
     * value not on the ladder, such as 0 or 25, leaves the wheel on the first entry.
     */
    public final void showTimePicker(String title, int initialValue, TimePickerListener listener) {

        @SuppressLint("InflateParams") View numberPickerDialog = LayoutInflater.from(getContext()).inflate(R.layout.number_picker_dialog, null);
        NumberPicker numberPicker = numberPickerDialog.findViewById(R.id.numberPicker);

        // Choices from 20 minutes to 5 hours in 10 minute steps
        String[] displayValues = new String[29];
        // Twenty-nine steps cover it: 20 + 28 × 10 = 300 minutes for the last index. values keeps
        // the minutes parallel to the labels.
        int[] values = new int[29];
        int initialIndex = 0;
        for (int i = 0; i < displayValues.length; i++) {
            int min = 20 + (i * 10);
            displayValues[i] = minutesToString(min);
            values[i] = min;
            if (initialValue == min) {
                initialIndex = i;
            }
        }

        // The picker works on indexes 0 to length − 1 with the labels laid over them. Wrapping is
        // turned off, so the wheel stops at 20 minutes and at 5 hours.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(displayValues.length - 1);
        numberPicker.setDisplayedValues(displayValues);
        numberPicker.setValue(initialIndex);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.XertDialogTheme);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(title);
        dialogBuilder.setPositiveButton(
                getString(R.string.OK),
                (dialog, which) -> {
                    // The chosen index selects both the label and the minutes from the parallel
                    // arrays built above.
                    int index = numberPicker.getValue();
                    String displayValue = displayValues[index];
                    int value = values[index];
                    listener.didChooseTimeInMinutes(value, displayValue);
                });
        dialogBuilder.setNegativeButton(
                getString(R.string.cancel),
                (dialog, which) -> {
                    // Do nothing.
                });
        dialogBuilder.setNeutralButton(
                getString(R.string.resetUpper),
                (dialog, which) -> listener.didChooseTimeInMinutes(0, ""));
        dialogBuilder.setView(numberPickerDialog);
        dialogBuilder.create();
        dialogBuilder.show();
    }

    public interface FocusPickerListener {
        void didChooseFocus(String focus);
    }

    /**
     * Same dialog layout as the time picker, listing Constants.focusTypes directly. The initial
     * value is matched ignoring case, and an empty or unknown value leaves index 0 selected.
     */
    public final void showFocusPicker(String title, String initialValue, FocusPickerListener listener) {

        @SuppressLint("InflateParams") View numberPickerDialog = LayoutInflater.from(getContext()).inflate(R.layout.number_picker_dialog, null);
        NumberPicker numberPicker = numberPickerDialog.findViewById(R.id.numberPicker);

        String[] focusTypes = Constants.focusTypes;
        int initialIndex = 0;
        for (int i = 0; i < focusTypes.length; i++) {
            String focus = focusTypes[i];
            if (focus.equalsIgnoreCase(initialValue)) {
                initialIndex = i;
            }
        }

        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(focusTypes.length - 1);
        numberPicker.setDisplayedValues(focusTypes);
        numberPicker.setValue(initialIndex);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.XertDialogTheme);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(title);
        dialogBuilder.setPositiveButton(
                getString(R.string.OK),
                (dialog, which) -> {
                    int index = numberPicker.getValue();
                    String value = focusTypes[index];
                    listener.didChooseFocus(value);
                });
        dialogBuilder.setNegativeButton(
                getString(R.string.cancel),
                (dialog, which) -> {
                    // Do nothing.
                });
        dialogBuilder.setNeutralButton(
                getString(R.string.resetUpper),
                (dialog, which) -> listener.didChooseFocus(""));
        dialogBuilder.setView(numberPickerDialog);
        dialogBuilder.create();
        dialogBuilder.show();
    }

    public interface DifficultyPickerListener {
        void didChooseDifficulty(int value, String displayValue);
    }

    /**
     * Uses the parallel arrays WorkoutFilter.difficultyRatings and difficultyRatingDisplayValues,
     * so the wheel index picks a rating and its label together. An initial 0 matches nothing
     * unless some rating is 0, and index 0 is used.
     */
    public final void showDifficultyPicker(String title, int initialValue, DifficultyPickerListener listener) {

        @SuppressLint("InflateParams") View numberPickerDialog = LayoutInflater.from(getContext()).inflate(R.layout.number_picker_dialog, null);
        NumberPicker numberPicker = numberPickerDialog.findViewById(R.id.numberPicker);

        int[] difficultyRatings = WorkoutFilter.difficultyRatings;
        String[] displayValues = WorkoutFilter.difficultyRatingDisplayValues;
        int initialIndex = 0;
        for (int i = 0; i < difficultyRatings.length; i++) {
            int rating = difficultyRatings[i];
            if (rating == initialValue) {
                initialIndex = i;
            }
        }

        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setMinValue(0);
        // The range comes from the label array while OK indexes the ratings array, so the two
        // arrays need the same length.
        numberPicker.setMaxValue(displayValues.length - 1);
        numberPicker.setDisplayedValues(displayValues);
        numberPicker.setValue(initialIndex);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.XertDialogTheme);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(title);
        dialogBuilder.setPositiveButton(
                getString(R.string.OK),
                (dialog, which) -> {
                    int index = numberPicker.getValue();
                    int value = difficultyRatings[index];
                    String displayValue = displayValues[index];
                    listener.didChooseDifficulty(value, displayValue);
                });
        dialogBuilder.setNegativeButton(
                getString(R.string.cancel),
                (dialog, which) -> {
                    // Do nothing.
                });
        dialogBuilder.setNeutralButton(
                getString(R.string.resetUpper),
                (dialog, which) -> listener.didChooseDifficulty(0, ""));
        dialogBuilder.setView(numberPickerDialog);
        dialogBuilder.create();
        dialogBuilder.show();
    }

}
