// Stand-in for the Hammerhead SDK's built-in formatters (SDK not served here): the members the app uses.
package io.hammerhead.sdk.v0.datatype.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Formatters the head unit provides. */
public abstract class BuiltInFormatter extends SdkFormatter {
    /** A number with a fixed count of decimals, e.g. Numeric(1) shows 12.34 as "12.3"; a missing (NaN) value shows "--". */
    public static class Numeric extends BuiltInFormatter {
        final int decimals;

        public Numeric(int decimals) {
            this.decimals = decimals;
        }

        @Override
        public String formatValue(double value) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return "--";
            }
            return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        }
    }
}
