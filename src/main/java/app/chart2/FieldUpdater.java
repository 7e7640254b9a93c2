/*
 * Writes a picked label and value into one of four settings slots of an AlarmSettingsFragment. The
 * slot depends on kind and on which setter is called. Kind 0's primary value and the secondary
 * value of every kind except 1 update end fields directly and post the settings. The start fields
 * are written through TextUpdateTask on the main thread.
 */
package app.chart2;

import compat.FieldSettings;
import app.util2.PermissionHelper;

/**
 * Callback that stores a picked value and its label, either directly or on the main thread.
 */
public final class FieldUpdater {
    public final int kind;
    public final AlarmSettingsFragment owner;

    public FieldUpdater(AlarmSettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public void setPrimaryValue(String label, int value) {
        switch (kind) {
            case 0:
                owner.endValueView.setText(label);
                ((FieldSettings) owner.settingsModel.fieldsByCategory).end = value;
                owner.settingsModel.postWorkoutSettings();
                break;
            default:
                // This 1 selects TextUpdateTask's start-value branch; it is unrelated to this
                // updater's kind.
                PermissionHelper.runOnMainThread(new TextUpdateTask(owner, label, value, 1));
                break;
        }
    }

    public void setSecondaryValue(String label, int value) {
        switch (kind) {
            case 1:
                PermissionHelper.runOnMainThread(new TextUpdateTask(owner, label, value, 0));
                break;
            default:
                owner.endTimeView.setText(label);
                ((FieldSettings) owner.settingsModel.keys).end = value;
                owner.settingsModel.postWorkoutSettings();
                break;
        }
    }
}
