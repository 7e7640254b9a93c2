/*
 * Numeric field with two kinds. Kind 0 shows its value as minutes, or "--" when the value is
 * outside 0 to maxValue. Any other kind shows maxValue as an integer with the alternate unit
 * TOTAL.
 */
package app.power;

import android.content.Context;

import app.ui2.Utils;

public final class RangeLabel extends NumericField {
    /**
     * Upper bound for kind 0 and the shown number for other kinds. RideListener sets it to the
     * elapsed time on every window.
     */
    public double maxValue;
    public final int kind;

    public RangeLabel(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public final String getDisplay() {
        switch (this.kind) {
            case 0:
                double d = this.value;
                return (d < 0.0d || d > this.maxValue) ? "--" : Utils.formatMinutes(Double.valueOf(d));
            default:
                return RideSession.INTEGER_FORMAT.format(this.maxValue);
        }
    }

    @Override
    public final String getAltUnit() {
        switch (this.kind) {
            case 1:
                return "TOTAL";
            default:
                return super.getAltUnit();
        }
    }
}
