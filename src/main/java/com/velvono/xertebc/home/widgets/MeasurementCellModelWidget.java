/*
 * Lets a measurement cell widget redraw itself from current data.
 */
package com.velvono.xertebc.home.widgets;

public interface MeasurementCellModelWidget {
    void update();
}
