/*
 * Formats axis values with the DecimalFormat in formatter, which must be set before any call.
 */
package app.chart.format;

import java.text.DecimalFormat;

public final class DecimalAxisFormatter implements AxisFormatter {
    public DecimalFormat formatter;
    public int decimals;

    @Override
    public final String format(float value) {
        return formatter.format(value);
    }
}
