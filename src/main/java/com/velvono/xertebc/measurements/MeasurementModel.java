/*
 * Marker interface with no members, implemented by MeasurementCategory and MeasurementCellModel.
 */
package com.velvono.xertebc.measurements;

public interface MeasurementModel {
}
