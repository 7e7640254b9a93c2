package app.chart2;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import app.ride.ItemFilter;

/**
 * Dialog action that passes the picked limit and its label on.
 */
public final class IntensityPickListener implements DialogInterface.OnClickListener {

    public final NumberPicker picker;
    public final FieldUpdater target;
    private final int[] values;
    private final String[] tags;

    /**
     * The pick is looked up in values and tags, so the picker range must fit those arrays.
     */
    public IntensityPickListener(NumberPicker picker, FieldUpdater target, int[] values, String[] tags) {
        this.picker = picker;
        this.target = target;
        this.values = values;
        this.tags = tags;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        int idx = picker.getValue();
        int value = values[idx];
        String tag = tags[idx];
        // Goes through setPrimaryValue, which matches a kind 0 or 2 target.
        target.setPrimaryValue(tag, value);
    }
}
