package com.velvono.xertebc;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.velvono.libxert.ICallback;

/**
 * Typed entry of a parameter's value.
 */
public class ParameterEntry {
    /**
     * Shows a dialog with a number field holding the current value. OK hands the entered value,
     * clamped to the parameter's range, to the callback; text that is no number is ignored.
     */
    public static AlertDialog createParameterInterface(Context context, final ParameterType parameter,
                                                       final ICallback<Double> callback) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | (parameter.min < 0 ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
        input.setText(parameter.getDisplayValue());
        input.setSelectAllOnFocus(true);
        String title = parameter.getName() + (parameter.getUnits().isEmpty() ? "" : " (" + parameter.getUnits() + ")");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    try {
                        double v = Double.parseDouble(input.getText().toString().trim());
                        callback.onResult(null, Math.max(parameter.min, Math.min(parameter.max, v)));
                    } catch (NumberFormatException ignored) {
                        // Nothing is changed.
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
