/*
 * Formats distances and heights for display, converting them to miles or feet when
 * PreferenceStore.isImperial() is true; distances keep one decimal and heights none, and the
 * with-unit forms append km, mi, m or ft after a space.
 */
package app.metric;

import prefs.PreferenceStore;

import text.TextFormat;

import java.text.DecimalFormat;

public abstract class UnitFormat {
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public static final DecimalFormat wholeFormat = new DecimalFormat("0");

    public static String formatDistance(double value, boolean withUnit) {
        double converted = value;
        if (PreferenceStore.isImperial()) {
            // Converts kilometres to miles; for example, 10 km becomes 6.2137 and is shown as 6.2
            // mi.
            converted *= 0.62137d;
        }
        String format = decimalFormat.format(converted);
        return withUnit ? TextFormat.concat(format, " ", PreferenceStore.isImperial() ? "mi" : "km") : format;
    }

    public static String formatDistanceValue(double value) {
        double converted = value;
        if (PreferenceStore.isImperial()) {
            converted *= 0.62137d;
        }
        return decimalFormat.format(converted);
    }

    public static String formatHeight(double value, boolean withUnit) {
        double converted = value;
        if (PreferenceStore.isImperial()) {
            // Converts metres to feet; 100 m becomes 328.084 and is shown as 328.
            converted *= 3.28084d;
        }
        String format = wholeFormat.format(converted);
        return withUnit ? TextFormat.concat(format, " ", PreferenceStore.isImperial() ? "ft" : "m") : format;
    }

    public static String formatHeightValue(double value) {
        double converted = value;
        if (PreferenceStore.isImperial()) {
            converted *= 3.28084d;
        }
        return wholeFormat.format(converted);
    }
}
