package app.fields;

import com.velvono.xertebc.measurements.MeasurementCellModel;

/** One field of a panel: its category, how many cells it spans, and the variant shown. */
public final class FieldSpec extends MeasurementCellModel {
    public final int span;

    public FieldSpec(String category, int span, String variant) {
        super(category, variant);
        this.span = span;
    }
}
