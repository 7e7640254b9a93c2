/*
 * Base layout for a grid cell. It holds the cell's measurement model and a location string; the
 * text-colour and maximum-size hooks do nothing here, and data cells override them.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.widget.LinearLayout;

import com.velvono.xertebc.measurements.MeasurementCellModel;

public class MeasurementCellView extends LinearLayout {
    public MeasurementCellModel model;
    public String location;

    public MeasurementCellView(Context ctx, MeasurementCellModel mdl) {
        super(ctx);
        this.model = mdl;
    }

    public void setLocation(String loc) {
        location = loc;
    }

    public String location() {
        return location;
    }

    /**
     * No-op here; MeasurementCellDataView overrides it to colour its labels.
     */
    public void setCellTextColor(int clr) {

    }

    public void setMaxValueTextSize(int textSize) {
    }
}
