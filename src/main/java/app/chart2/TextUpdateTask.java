/*
 * Main-thread task, posted by FieldUpdater, that writes a start field. Kind 0 sets the start time
 * view and keys.start. Any other kind sets the start value view and fieldsByCategory.start.
 */
package app.chart2;

import compat.FieldSettings;

/**
 * Action to update the starting value of a field.
 */
public final class TextUpdateTask implements Runnable {

    public final String text;
    public final AlarmSettingsFragment fragment;
    public final int value;
    public final int kind;

    public TextUpdateTask(AlarmSettingsFragment fragment, String text, int value, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
        this.value = value;
    }

    @Override
    public void run() {
        // Each branch updates the view, then the model, then posts the settings, so the saved
        // values include the new start.
        switch (kind) {
            case 0:
                fragment.startTimeView.setText(text);
                ((FieldSettings) fragment.settingsModel.keys).start = value;
                fragment.settingsModel.postWorkoutSettings();
                break;
            default:
                fragment.startValueView.setText(text);
                ((FieldSettings) fragment.settingsModel.fieldsByCategory).start = value;
                fragment.settingsModel.postWorkoutSettings();
                break;
        }
    }
}
