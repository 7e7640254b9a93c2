/*
 * Dialog button handler that blanks one field. Kind 0 sends an empty label and 0 through
 * FieldUpdater.setSecondaryValue, and kind 1 clears the note view and the note in the settings
 * model. Any other kind sends the empty label and 0 through setPrimaryValue.
 */
package app.chart2;

import android.content.DialogInterface;

import notes.NoteHolder;

/**
 * Action to set a field back to its default value.
 */
public final class ClearTextListener implements DialogInterface.OnClickListener {
    /**
     * Cast to FieldUpdater in every branch, so it must be one.
     */
    public final Object target;
    public final int kind;

    public ClearTextListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        switch (kind) {
            case 0:
                ((FieldUpdater) target).setSecondaryValue("", 0);
                break;
            case 1:
                AlarmSettingsFragment owner = ((FieldUpdater) target).owner;
                owner.noteView.setText("");
                ((NoteHolder) owner.settingsModel.gauges).value = "";
                break;
            default:
                ((FieldUpdater) target).setPrimaryValue("", 0);
                break;
        }
    }
}
