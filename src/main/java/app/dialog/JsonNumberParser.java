package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.NumberPicker;

import app.ui.LabelProvider;
import app.ui3.IntCallback;

/** Number dialogs. */
public final class JsonNumberParser {
    /**
     * Lets the user pick a value from min to max in steps of step, each shown through labels; the
     * picked value goes to callback on OK.
     */
    public static void showNumberDialog(Activity activity, String title, int value, int min, int max, int step,
            LabelProvider labels, IntCallback callback) {
        int count = (max - min) / step + 1;
        String[] shown = new String[count];
        for (int i = 0; i < count; i++) {
            shown[i] = labels.labelFor(min + i * step);
        }
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(Math.max(0, Math.min(count - 1, (value - min) / step)));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onSelected(min + picker.getValue() * step))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
