package app.fields;

import com.velvono.xertebc.measurements.MeasurementCellConfig;

/** The ordered fields of a panel. kind 0 is a plain grid. */
public final class FieldList extends MeasurementCellConfig {
    public final int kind;

    public FieldList(int kind) {
        this.kind = kind;
    }
}
