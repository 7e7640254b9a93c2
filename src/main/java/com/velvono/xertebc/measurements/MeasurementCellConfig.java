/*
 * Holds cells in insertion order; cells returns the list itself, so changes made through it change
 * this configuration.
 */
package com.velvono.xertebc.measurements;

import java.util.ArrayList;

public class MeasurementCellConfig {
    public ArrayList<MeasurementCellModel> cells = new ArrayList<>();

    public void add(MeasurementCellModel measurementCell) {
        this.cells.add(measurementCell);
    }

    public ArrayList<MeasurementCellModel> cells() {
        return this.cells;
    }

    public int cellCount() {
        return this.cells.size();
    }
}
