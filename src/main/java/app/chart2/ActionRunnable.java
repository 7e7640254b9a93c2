/*
 * Runs one settings-screen action on an AlarmSettingsFragment, chosen by kind. It can leave the
 * screen, reset settings to defaults, apply the checked toggles as list filters, or open a picker
 * for the start or end time, the start or end value, or the note. Picker results come back through
 * FieldUpdater instances, and each updater's kind decides which field of fragment.settingsModel it
 * writes. Changes are saved with postWorkoutSettings on that shared model.
 */
package app.chart2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.velvono.common.ui.LabeledToggleView;
import com.velvono.xertebc.R;

import java.util.ArrayList;

import compat.FieldSettings;
import dialog.DialogBuilder;
import app.home.ui.AthleteListFragment;
import app.home.ui.ListRefreshListener;
import monitor.DialogParams;
import notes.NoteHolder;
import app.recording.display.RecordingDisplayConfig;
import app.ride.CaseInsensitiveKey;
import app.ride.ItemFilter;
import ui.CancelListener;
import app.ui.PickerConfirmListener;
import app.ui3.AutoDimActivity;
import user.UserSession;

/**
 * A collection of actions organized by switch statement.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Values 0 to 6 select the actions below; any other value opens the note picker.
     */
    public final int kind;
    public final AlarmSettingsFragment fragment;

    public ActionRunnable(AlarmSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((AutoDimActivity) fragment.getActivity()).popFragment();
                break;

            // Resets the model, saves it, then refreshes the views so they show the default
            // values.
            case 1:
                fragment.settingsModel.initDefaults();
                fragment.settingsModel.postWorkoutSettings();
                fragment.refreshViews();
                break;


            // Closes the screen. When a dialog host exists, it then rebuilds the filter list from
            // the toggles and applies it to the athlete list.
            case 2:
                ((AutoDimActivity) fragment.getActivity()).popFragment();

                // Build the list of items from the checkbox toggles.
                if (fragment.dialogHost == null) return;
                // This is the fragment's own list, not a copy. Clearing it and then assigning it
                // to primaryGauges leaves both fields sharing one list.
                ArrayList<CaseInsensitiveKey> filters = fragment.toggleViews;
                filters.clear();
                String[] toggleTags = ItemFilter.typeNames;
                // Child idx pairs with typeNames[idx], so the container's children must follow
                // that array's order. With children 0 and 2 checked, the list holds keys for
                // typeNames[0] and typeNames[2].
                for (int idx = 0; idx < fragment.toggleContainer.getChildCount(); ++idx) {
                    LabeledToggleView view = (LabeledToggleView) fragment.toggleContainer.getChildAt(idx);
                    if (view.toggleSwitch.isChecked()) {
                        filters.add(new CaseInsensitiveKey(toggleTags[idx]));
                    }
                }

                // Set persistent values for any toggle changes
                fragment.settingsModel.primaryGauges = filters;
                fragment.settingsModel.postWorkoutSettings();

                // Activate the changed filter.
                ListRefreshListener listener = fragment.dialogHost;
                // The list fragment takes the whole settings model as its filter state and
                // refilters with the current search text, so the toggles and the search apply
                // together.
                RecordingDisplayConfig config = fragment.settingsModel;
                AthleteListFragment listFragment = listener.fragment;
                listFragment.filterState = config;
                listFragment.applyFilter(listFragment.searchBox.getText().toString());
                listFragment.updateFilterIcon();
                break;

            // FieldUpdater kind 1 sends a secondary value to keys.start through TextUpdateTask on
            // the main thread.
            case 3:
                // Configure a start time selection dialog.
                fragment.showDurationPicker(fragment.getString(2131952022), ((FieldSettings) fragment.settingsModel.keys).start, new FieldUpdater(fragment, 1));
                break;

            // FieldUpdater kind 3 writes a secondary value straight into keys.end.
            case 4:
                // Configure an end time selection dialog.
                fragment.showDurationPicker(fragment.getString(2131952018), ((FieldSettings) fragment.settingsModel.keys).end, new FieldUpdater(fragment, 3));
                break;

            // FieldUpdater kind 2 sends a primary value to fieldsByCategory.start through
            // TextUpdateTask.
            case 5:
                // Configure the start value selection dialog.
                fragment.showMinutePicker(fragment.getString(2131952021), ((FieldSettings) fragment.settingsModel.fieldsByCategory).start, new FieldUpdater(fragment, 2));
                break;

            // FieldUpdater kind 0 writes a primary value straight into fieldsByCategory.end.
            case 6:
                // Configure the end value selection dialog.
                fragment.showMinutePicker(fragment.getString(2131952017), ((FieldSettings) fragment.settingsModel.fieldsByCategory).end, new FieldUpdater(fragment, 0));
                break;

            default:
                // Configure the note text selection dialog.
                String note = fragment.getString(2131951842);
                // The stored note chooses the picker row that is selected first.
                String currentNote = ((NoteHolder) fragment.settingsModel.gauges).value;
                FieldUpdater updater = new FieldUpdater(fragment, 4);

                LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                // Inflated without a parent because the view becomes the dialog's content below.
                @SuppressLint("InflateParams") final View view = inflater.inflate(2131558646, null);

                // idx stays 0 when no option matches the stored note, ignoring case. With several
                // matches, the last one wins.
                int idx = 0;
                NumberPicker picker = (NumberPicker) view.findViewById(R.id.picker);
                // The option list depends on whether the current profile's sport equals "Cycling"
                // exactly.
                final String[] options = "Cycling".equals(UserSession.getInstance().getCurrentProfile().getSport()) ? UserSession.riderTypeNames : UserSession.sprinterTypeNames;
                for (int i = 0; i < options.length; ++i) {
                    if (options[i].equalsIgnoreCase(currentNote)) idx = i;
                }

                // Picker rows run from 0 to options.length - 1 and show the option strings; the
                // wheel does not wrap.
                picker.setWrapSelectorWheel(false);
                picker.setMinValue(0);
                picker.setMaxValue(options.length - 1);
                picker.setDisplayedValues(options);
                picker.setValue(idx);

                DialogBuilder dialogBuilder = new DialogBuilder(fragment.getContext(), 2132018316);
                DialogParams params = (DialogParams) dialogBuilder.params;
                params.message = "";
                params.title = note;
                // The confirm and clear actions share updater. The neutral button's
                // ClearTextListener kind 1 blanks the note view and the stored note.
                dialogBuilder.setPositiveButton(fragment.getString(2131951620), new PickerConfirmListener(picker, options, updater, 1));
                dialogBuilder.setNegativeButton(fragment.getString(2131951705), new CancelListener());
                params.neutralButtonText = fragment.getString(2131952216);
                params.neutralButtonListener = new ClearTextListener(1, updater);
                params.view = view;
                dialogBuilder.create();
                dialogBuilder.show();
                break;
        }
    }
}
