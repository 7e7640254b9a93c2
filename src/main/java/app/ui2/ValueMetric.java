/*
 * Averaging data field whose data source depends on type. Type 0 subscribes to SpeedSample.bus,
 * type 1 to ResistanceSample.POOL and any other type to BlankDataPoint.BROWSE_ITEM_FACTORY. Each
 * subscription uses an EventHandler bound to this field. getFormat returns the same formatter
 * field whatever the type.
 */
package app.ui2;

import android.content.Context;

import java.text.DecimalFormat;

import app.dispatch.EventHandler;
import app.sensors2.BlankDataPoint;
import app.sensors2.ResistanceSample;
import app.sensors2.SpeedSample;
import app.util2.ListenerRegistration;
import ui.datafield.AveragingDataField;

public final class ValueMetric extends AveragingDataField {
    public final int type;
    /**
     * Public and never assigned in this class, so whoever creates the field must set it for
     * getFormat to return a format.
     */
    public DecimalFormat formatter;

    public ValueMetric(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public final DecimalFormat getFormat() {
        switch (this.type) {
            case 0: {
                return this.formatter;
            }
            case 1: {
                return this.formatter;
            }
        }
        return this.formatter;
    }

    @Override
    public final ListenerRegistration createTimer() {
        switch (this.type) {
            case 0: {
                return SpeedSample.bus.f(new EventHandler(17, this));
            }
            case 1: {
                return ResistanceSample.POOL.f(new EventHandler(18, this));
            }
        }
        return BlankDataPoint.BROWSE_ITEM_FACTORY.f(new EventHandler(19, this));
    }
}
