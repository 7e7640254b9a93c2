package com.velvono.xertebc;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Picking a parameter's value from its steps (or its labels, when it has them).
 */
public class ParameterPickerStandalone {
    /**
     * Shows a picker over min..max in steps of unit, at the current value. OK stores the picked
     * value in the parameter and then calls onPicked with the picker view.
     */
    public static AlertDialog createParameterInterface(Context context, final ParameterType parameter,
                                                       final View.OnClickListener onPicked) {
        final NumberPicker picker = new NumberPicker(context);
        final double step = parameter.unit > 0 ? parameter.unit : 1.0;
        final int count = (int) Math.round((parameter.max - parameter.min) / step) + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            double v = parameter.min + i * step;
            labels[i] = labelFor(parameter, v);
        }
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue((int) Math.max(0, Math.min(count - 1, Math.round((parameter.doubleValue() - parameter.min) / step))));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(parameter.getName())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    parameter.setValue(parameter.min + picker.getValue() * step);
                    if (onPicked != null) onPicked.onClick(picker);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** The label given for the value, or the value at the parameter's precision with its unit. */
    public static String labelFor(ParameterType parameter, double v) {
        if (parameter.optStrs != null && parameter.pickListValues != null) {
            for (int i = 0; i < parameter.pickListValues.length && i < parameter.optStrs.length; i++) {
                if (Math.abs(parameter.pickListValues[i] - v) < 1e-9) return parameter.optStrs[i];
            }
        }
        String number = String.format("%." + Math.max(0, parameter.precision) + "f", v);
        return parameter.getUnits().isEmpty() ? number : number + " " + parameter.getUnits();
    }
}
