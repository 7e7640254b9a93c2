package calories;

import android.content.Context;

import java.text.DecimalFormat;

import app.power.NumericField;

/**
 * The calories burnt on the ride, in kcal, as the ride session sets them.
 */
public final class CaloriesTracker extends NumericField {

    public CaloriesTracker(Context context) {
        super(context);
    }

    @Override
    public String getDisplay() {
        return new DecimalFormat("0").format(value);
    }

    @Override
    public String getAltUnit() {
        return "KCAL";
    }
}
