/*
 * Set-button handler that parses the EditText as a double, clamps it into the range copied at
 * construction and passes the result to the callback.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import app.callback.ResultCallback;

public final class RangeInputClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final double minValue;
    public final double maxValue;
    public final ResultCallback callback;

    public RangeInputClickListener(EditText editText, double minValue, double maxValue, ResultCallback resultCallback) {
        this.input = editText;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.callback = resultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            double doubleValue = Double.valueOf(this.input.getText().toString());
            // With min 0 and max 100, "150" gives 100, "-5" gives 0 and "42.5" passes unchanged;
            // "NaN" fails both comparisons and passes through.
            if (doubleValue < this.minValue) {
                doubleValue = this.minValue;
            } else if (doubleValue > this.maxValue) {
                doubleValue = this.maxValue;
            }
            this.callback.onResult(doubleValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
