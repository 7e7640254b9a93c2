package nav;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * A chart's default value formatter (MPAndroidChart's DefaultValueFormatter): numbers with a
 * thousands separator and the given count of decimal places, e.g. 1234.5 with 0 digits gives
 * "1,235" (in an English locale).
 */
public final class NavigationTarget implements IAxisValueFormatter {
    public final int digits;
    private final DecimalFormat format;

    public NavigationTarget(int digits) {
        this.digits = digits;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                pattern.append('.');
            }
            pattern.append('0');
        }
        this.format = new DecimalFormat(pattern.toString());
    }

    public String getFormattedValue(float value) {
        return format.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
