/*
 * Keeps one numeric value for a DataField; setValue stores it first and then notifies listeners,
 * so getValue already returns the new value when they are told.
 */
package app.power;

import android.content.Context;

import ui.datafield.DataField;

public abstract class NumericField extends DataField {
    public double value;

    @Override public final double getValue() {
        return value;
    }

    public NumericField(Context context) { super(context); }

    public void setValue(double newValue) {
        value = newValue;
        notifyListeners();
    }
}
