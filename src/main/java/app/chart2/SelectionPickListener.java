/*
 * Confirm-button handler that reads the NumberPicker's current index and passes the label and
 * value at that index to FieldUpdater.setSecondaryValue.
 */
package app.chart2;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Dialog action that passes the picked label and its value on.
 */
public final class SelectionPickListener implements DialogInterface.OnClickListener {

    public final String[] tags;
    public final NumberPicker picker;
    public final FieldUpdater target;
    public final int[] values;

    public SelectionPickListener(NumberPicker picker, FieldUpdater target, int[] values, String[] tags) {
        this.picker = picker;
        this.tags = tags;
        this.values = values;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        // The picker's range must stay within both tags and values. Picking index 2 sends tags[2]
        // and values[2] together.
        int idx = picker.getValue();
        String tag = tags[idx];
        int value = values[idx];
        target.setSecondaryValue(tag, value);
    }
}
