/*
 * Displays the current difficulty score of the FatigueMeasurement passed in, formatted as a whole
 * number. It shows "--" when that source is null.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.Measurements;

import java.text.DecimalFormat;

public class DifficultyScoreMeasurement extends Measurement  {

    public static DecimalFormat formatter = Util.getDecimalFormat("0");
    /**
     * The key is built from the "Xert" category and the "Difficulty" name.
     */
    public static final String ID = Measurements.uniqueId("Xert","Difficulty");

    public FatigueMeasurement fatigueMeasurement;

    public DifficultyScoreMeasurement(FatigueMeasurement fatigueMeasurement) {
        this.fatigueMeasurement = fatigueMeasurement;
    }

    @Override
    public String getDisplayData() {
        // Copying the field into a local means the null check and the read use the same reference
        // even if the field is reassigned in between.
        FatigueMeasurement fatigueMeasurement = this.fatigueMeasurement;
        if (fatigueMeasurement == null) {
            return "--";
        }
        return formatter.format(fatigueMeasurement.currentDifficultyScore());
    }

    @Override
    public String getTitle() {
        return "Difficulty";
    }
}
