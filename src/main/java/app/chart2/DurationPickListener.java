package app.chart2;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/** Confirms a duration picker: the picked label and minutes go to the start or end time. */
public final class DurationPickListener implements DialogInterface.OnClickListener {
    public final SelectionPickListener selection;

    /** values and labels are parallel to the picker's positions. */
    public DurationPickListener(NumberPicker picker, FieldUpdater target, int[] values, String[] labels) {
        this.selection = new SelectionPickListener(picker, target, values, labels);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.selection.onClick(dialog, which);
    }
}
