/*
 * Shows a fatigue value measurement as whole calories, titled "Calories Used" with unit CAL, and
 * marks it public.
 */
package com.velvono.xertebc.measurements.energy;

import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.Util;

import java.text.DecimalFormat;

public class TotalCaloriesMeasurement extends FatigueMeasurement.ValueMeasurement {

    /**
     * The pattern "0" prints no fraction digits, so val appears as an integer string.
     */
    public static DecimalFormat integerFormat = Util.getDecimalFormat("0");

    @Override
    public String getDisplayData() {
        return integerFormat.format(val);
    }

    @Override
    public String getTitle() {
        return "Calories Used";
    }

    @Override
    public String getUnit() {
        return "CAL";
    }

    @Override
    public boolean isPublic() {
        return true;
    }
}
