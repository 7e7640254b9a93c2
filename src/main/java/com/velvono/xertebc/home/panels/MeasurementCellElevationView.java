/*
 * Elevation cell that picks its units on each update. A "--" value empties the units text.
 * Otherwise the units are ft or m, following the user's imperial setting, and for special users
 * the lower-cased first letter of the elevation source is added in parentheses; for example, a
 * source starting with "B" gives "m (b)".
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.view.View;

import com.velvono.common.user.XertUser;
import com.velvono.xertebc.elevation.ElevationMonitor;
import com.velvono.xertebc.measurements.MeasurementCellModel;

public class MeasurementCellElevationView extends MeasurementCellDataView {
    public MeasurementCellElevationView(Context ctx, MeasurementCellModel mdl, int cols, String modx) {
        super(ctx, mdl, cols, modx);
        unitsLabel.setVisibility(View.VISIBLE);
    }


    @Override
    public void updateValue(String val) {
        super.updateValue(val);
        // The comparison ignores case. Visibility is left as it was and only the text is emptied.
        if ("--".equalsIgnoreCase(val)) {
            // no units while there is no value
            unitsLabel.setText("");
            return;
        }
        unitsLabel.setVisibility(View.VISIBLE);
        String units = XertUser.instance().showsImperial() ? "ft" : "m";
        if (XertUser.instance().isSpecialUser()) {
            String source = ElevationMonitor.instance().source();
            // Both null and empty sources are skipped, which keeps substring(0,1) from failing.
            if (source != null && !source.isEmpty()) {
                units = units + " (" + source.substring(0,1).toLowerCase() + ")";
            }
        }
        unitsLabel.setText(units);
    }
}
