/*
 * Time cell that, for elapsed and moving time, moves the seconds of an "h:mm:ss" value into the
 * units label, sizes the value from a fixed "00:00 " sample, and sets the units to half the value
 * size on larger screens.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.measurements.MeasurementCellModel;

public class MeasurementCellTimeView extends MeasurementCellDataView {

    public MeasurementCellTimeView(Context ctx, MeasurementCellModel mdl, int cols, String modx) {
        super(ctx, mdl, cols, modx);
    }

    @Override
    public float setTextSize(String mode) {
        float fontSize = super.setTextSize(mode);
        // Units are 12 sp on small screens or in compressed modes; otherwise they are half the
        // value size, so 50 sp becomes 25 sp.
        if (UI.isTinyScreen() || UI.is4InchScreenOrLess() || (mode != null && mode.contains("compressed"))) {
            unitsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            unitsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, .5f*fontSize);
        }
        return fontSize;
    }

    @Override
    public String sampleText() {
        // Only these two variants use the fixed sample; all others use the model's sample.
        if ("ElapsedTime".equals(model.variant()) || "MovingTime".equals(model.variant())) {
            return "00:00 ";
        }
        return super.sampleText();
    }

    @Override
    public void updateValue(String val) {
        if ("ElapsedTime".equals(model.variant()) || "MovingTime".equals(model.variant())) {
            // show the seconds in the units label
            String[] tokens = val.split(":");
            if (tokens.length == 3) {
                val = tokens[0] + ":" + tokens[1];
                unitsLabel.setVisibility(View.VISIBLE);
                unitsLabel.setText(tokens[2]);
            } else {
                hideUnits();
            }
        }
        super.updateValue(val);
    }
}
