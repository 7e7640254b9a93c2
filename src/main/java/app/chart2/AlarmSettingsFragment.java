/*
 * Shows and edits one settings record: start and end times, start and end ratio weights, a note
 * and three type toggles. onViewCreated binds the text views, rebuilds the toggle row, fills every
 * view from settingsModel through refreshViews, and then attaches a SettingsClickAction with a
 * distinct index to each tappable view. The two picker methods each open a dialog around a
 * NumberPicker. The picked value is handed to the given FieldUpdater through IntensityPickListener
 * or DurationPickListener, and a ClearTextListener on the neutral button passes on a clear
 * request.
 */
package app.chart2;

import app.home.ui.ListRefreshListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import alarm.AlarmNote;
import compat.AlarmTimes;
import dialog.DialogBuilder;
import monitor.AlertParams;
import app.recording.display.RecordingDisplayConfig;
import app.ride.CaseInsensitiveKey;
import app.ride.ItemFilter;
import ui.CancelClickListener;
import app.ui3.AutoDimActivity;
import app.ui3.Dismissable;
import singleton.StringResources;

import com.velvono.common.ui.LabeledToggleView;

import java.util.ArrayList;

public class AlarmSettingsFragment extends androidx.fragment.app.Fragment implements Dismissable {
    /**
     * Built with 6; refreshViews reads its keys and fieldsByCategory as AlarmTimes, its gauges as
     * AlarmNote and its primaryGauges as an ArrayList, so those casts must match what the config
     * holds.
     */
    public RecordingDisplayConfig settingsModel = new RecordingDisplayConfig(6);
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView startValueView;
    public TextView endValueView;
    public TextView noteView;
    public ListRefreshListener dialogHost;
    public final ArrayList toggleViews = new ArrayList();
    public LinearLayout toggleContainer;

    /**
     * Copies the current model into the views, showing an empty string for every zero time or
     * weight and for a blank note. It reads the toggles by child index, so it must only run after
     * onViewCreated has built all three.
     */
    public final void refreshViews() {
        boolean hasNote;
        AlarmTimes times = (AlarmTimes) settingsModel.keys;

        // Start time display
        String formattedTime;
        // Zero is the unset value and shows as blank; a start of 90 shows formatMinutes(90), the
        // one-hour-plus-30 text.
        if (times.start != 0) {
            formattedTime = formatMinutes(times.start);
            startTimeView.setText(formattedTime);
        } else {
            startTimeView.setText("");
        }

        // End time display
        if (times.end != 0) {
            formattedTime = formatMinutes(times.end);
            endTimeView.setText(formattedTime);
        } else {
            endTimeView.setText("");
        }

        // Start ratio weight display
        AlarmTimes weights = (AlarmTimes) settingsModel.fieldsByCategory;
        String weightLabel;
        // Weights go through ItemFilter.formatRatio rather than formatMinutes, and a zero weight
        // is shown as blank just like a zero time.
        if (weights.start != 0) {
            weightLabel = ItemFilter.formatRatio(weights.start);
            startValueView.setText(weightLabel);
        } else {
            startValueView.setText("");
        }

        // End ratio weight display
        if (weights.end != 0) {
            weightLabel = ItemFilter.formatRatio(weights.end);
            endValueView.setText(weightLabel);
        } else {
            endValueView.setText("");
        }

        // Note display
        AlarmNote note = (AlarmNote) settingsModel.gauges;
        // A blank note, as judged by StringResources.isBlank, clears the view instead of showing
        // whitespace.
        if (StringResources.isBlank(note.value)) {
            hasNote = false;
        } else {
            hasNote = true;
        }
        if (hasNote) {
            noteView.setText(note.value);
        } else {
            noteView.setText("");
        }

        // Type toggles
        ViewGroup toggleParent = (LinearLayout) V.findViewById(2131363138);
        String[] toggleNames = ItemFilter.typeNames;

        // Exactly three toggles; child i must line up with ItemFilter.typeNames[i], which holds
        // because onViewCreated adds them in that same order. With fewer children getChildAt
        // returns null and setToggleOn throws.
        for (int i = 0; i < 3; i++) {
            String key = toggleNames[i];
            LabeledToggleView toggle = (LabeledToggleView) toggleParent.getChildAt(i);

            // Active lists for this mode
            ArrayList activeList = (ArrayList) settingsModel.primaryGauges;

            // Check membership
            CaseInsensitiveKey checkKey = new CaseInsensitiveKey(key);
            // The name is wrapped in a CaseInsensitiveKey before contains, so a match depends on
            // how that type's equals compares against the list's elements.
            boolean containsKey = activeList.contains(checkKey);

            toggle.setToggleOn(containsKey);
        }
    }

    /**
     * Splits the minutes into hours and leftover minutes and picks one of five string resources.
     * Examples: 45 gives 0 h and uses the minutes-only format with 45; 60 gives the fixed one-hour
     * string; 75 gives the one-hour format with 15; 120 gives the hours format with 2; 150 gives 2
     * and 30. Negative input truncates toward zero, so -30 lands in the minutes-only case as -30.
     */
    public final String formatMinutes(int totalMinutes) {
        int hours = totalMinutes / 60;
        int remaining = totalMinutes - hours * 60;

        // Case: Under 1 hour
        if (hours == 0) {
            return String.format(getString(2131952101), remaining);
        }

        // Case: Exactly 1 hour
        if (hours == 1) {
            if (remaining == 0) {
                return getString(2131952132);
            }
            return String.format(getString(2131952133), remaining);
        }

        // Case: Hours without remainder
        if (remaining == 0) {
            return String.format(getString(2131952098), hours);
        }

        // Case: Hours with remainder
        return String.format(getString(2131952099), hours, remaining);
    }

    /**
     * Offers the nine ItemFilter.weightLimits values, shown with ItemFilter.ratioLabels, and
     * preselects the entry equal to currentVal.
     */
    public final void showMinutePicker(String title, int currentVal, FieldUpdater updater) {
        View pickerView = LayoutInflater.from(getContext()).inflate(2131558646, (ViewGroup) null);
        NumberPicker picker = (NumberPicker) pickerView.findViewById(2131362521);

        int[] weightValues = ItemFilter.weightLimits;
        String[] weightLabels = ItemFilter.ratioLabels;

        int selectedIndex = 0;
        // Both arrays must hold at least nine items. If several entries equal currentVal, the last
        // one wins; if none does, the first entry stays selected.
        for (int i = 0; i < 9; i++) {
            if (weightValues[i] == currentVal) {
                selectedIndex = i;
            }
        }

        picker.setWrapSelectorWheel(false);
        picker.setMinValue(0);
        picker.setMaxValue(8);
        // The displayed labels are set after min and max. NumberPicker needs at least max - min +
        // 1 labels, which here is nine.
        picker.setDisplayedValues(weightLabels);
        picker.setValue(selectedIndex);

        // The title and message are written into the builder's params. The positive and negative
        // buttons go through setters, while the neutral button and the picker view are written
        // into params directly, before create and show.
        DialogBuilder builder = new DialogBuilder(getContext(), 2132018316);
        AlertParams params = builder.params;
        params.message = "";
        params.title = title;

        // Gets the picker and both arrays so it can map the selected index back to a weight value
        // and its label.
        IntensityPickListener posListener = new IntensityPickListener(picker, updater, weightValues, weightLabels);
        builder.setPositiveButton(getString(2131951620), posListener);

        CancelClickListener negListener = new CancelClickListener();
        builder.setNegativeButton(getString(2131951705), negListener);

        // Built with 2 here but with 0 in showDurationPicker, so the same clear handler is told
        // apart by this argument.
        ClearTextListener neutralListener = new ClearTextListener(2, updater);
        params.neutralText = getString(2131952216);
        params.neutralListener = neutralListener;

        params.customView = pickerView;
        builder.create();
        builder.show();
    }

    /**
     * Builds the choices from 20 to 300 minutes in steps of 10: (300 - 20) / 10 + 1 = 29 entries.
     * Index 4, for example, is 60 minutes, labelled formatMinutes(60). A currentVal that is not
     * one of these values, such as 25, leaves 20 minutes selected.
     */
    public final void showDurationPicker(String title, int currentVal, FieldUpdater updater) {
        View pickerView = LayoutInflater.from(getContext()).inflate(2131558646, (ViewGroup) null);
        NumberPicker picker = (NumberPicker) pickerView.findViewById(2131362521);

        int startMinutes = 20;
        int endMinutes = 300;
        int stepMinutes = 10;

        int numSteps = ((endMinutes - startMinutes) / stepMinutes) + 1;
        String[] labels = new String[numSteps];
        int[] values = new int[numSteps];
        int selectedIndex = 0;

        for (int i = 0; i < numSteps; i++) {
            int minutes = startMinutes + (i * stepMinutes);
            String label = formatMinutes(minutes);

            labels[i] = label;
            values[i] = minutes;

            if (currentVal == minutes) {
                selectedIndex = i;
            }
        }

        picker.setWrapSelectorWheel(false);
        picker.setMinValue(0);
        // The highest index is 28, so the 29 labels exactly cover the picker range, as
        // setDisplayedValues requires.
        picker.setMaxValue(numSteps - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selectedIndex);

        DialogBuilder builder = new DialogBuilder(getContext(), 2132018316);
        AlertParams params = builder.params;
        params.message = "";
        params.title = title;

        // Positive button -> DurationPickListener
        DurationPickListener posListener = new DurationPickListener(picker, updater, values, labels);
        builder.setPositiveButton(getString(2131951620), posListener);

        // Negative button -> CancelClickListener
        CancelClickListener negListener = new CancelClickListener();
        builder.setNegativeButton(getString(2131951705), negListener);

        // Neutral button -> ClearTextListener
        ClearTextListener neutralListener = new ClearTextListener(0, updater);
        params.neutralText = getString(2131952216);
        params.neutralListener = neutralListener;

        params.customView = pickerView;
        builder.create();
        builder.show();
    }

    /**
     * Pops itself off the host only when the host is an AutoDimActivity and then reports true;
     * otherwise it does nothing and reports false.
     */
    @Override
    public final boolean canDismiss() {
        if (getActivity() instanceof AutoDimActivity) {
            AutoDimActivity activity = (AutoDimActivity) getActivity();
            activity.popFragment();
            return true;
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment machinery adds the returned view to container.
        return inflater.inflate(2131558509, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Indexes 0–2 go on these three rows and 3–7 on the value views below, so each index must
        // stay unique to its view.
        StringResources.setClickAction(view.findViewById(2131363129), new SettingsClickAction(this, 0));
        StringResources.setClickAction(view.findViewById(2131363116), new SettingsClickAction(this, 1));
        StringResources.setClickAction(view.findViewById(2131363112), new SettingsClickAction(this, 2));
        // These views have to be bound before refreshViews runs at the end of this method, because
        // it writes into them.
        this.startTimeView = (TextView) view.findViewById(2131363125);
        this.endTimeView = (TextView) view.findViewById(2131363127);
        this.startValueView = (TextView) view.findViewById(2131363124);
        this.endValueView = (TextView) view.findViewById(2131363123);
        this.noteView = (TextView) view.findViewById(2131363139);
        LinearLayout container = (LinearLayout) this.V.findViewById(2131363138);
        this.toggleContainer = container;
        // Emptied first so that recreating the view does not stack a second set of toggles.
        container.removeAllViews();
        String[] typeNames = ItemFilter.typeNames;
        int[] typeResIds = ItemFilter.typeResIds;
        int i = 0;
        // Builds the three toggles in ItemFilter.typeNames order, taking titles from the parallel
        // typeResIds. Each toggle inflates its layout into itself, and its title and switch views
        // must be bound before setTitle is called.
        while (i < 3) {
            String typeName = typeNames[i];
            int resId = typeResIds[i];
            LabeledToggleView toggle = new LabeledToggleView(getContext());
            View.inflate(getContext(), 2131558565, toggle);
            toggle.titleView = (TextView) toggle.findViewById(2131362956);
            toggle.toggleSwitch = (Switch) toggle.findViewById(2131362954);
            String titleStr = getString(resId);
            toggle.setTitle(titleStr);
            this.toggleContainer.addView(toggle);
            i++;
        }
        // Runs only after all three toggles exist, because refreshViews fetches them by child
        // index.
        refreshViews();
        StringResources.setClickAction(this.startTimeView, new SettingsClickAction(this, 3));
        StringResources.setClickAction(this.endTimeView, new SettingsClickAction(this, 4));
        StringResources.setClickAction(this.startValueView, new SettingsClickAction(this, 5));
        StringResources.setClickAction(this.endValueView, new SettingsClickAction(this, 6));
        StringResources.setClickAction(this.noteView, new SettingsClickAction(this, 7));
    }
}
