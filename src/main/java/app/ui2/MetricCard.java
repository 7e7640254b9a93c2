/*
 * Averaging data field whose data source and unit depend on type. Type 0 subscribes to
 * SpeedSample2.POOL, type 1 to PowerSample.POOL and any other type to NullDataPoint.DISPATCHER.
 * Each subscription uses an EventHandler bound to this card. Types 1 and 2 report the alternate
 * unit "W", and others fall back to the superclass unit.
 */
package app.ui2;

import android.content.Context;

import app.dispatch.EventHandler;
import app.sensors2.NullDataPoint;
import app.sensors2.PowerSample;
import app.sensors2.SpeedSample2;
import app.util2.ListenerRegistration;
import ui.datafield.AveragingDataField;

public final class MetricCard extends AveragingDataField {
    public final int type;

    public MetricCard(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public final ListenerRegistration createTimer() {
        switch (this.type) {
            case 0:
                return SpeedSample2.POOL.f(new EventHandler(13, this));
            case 1:
                return PowerSample.POOL.f(new EventHandler(15, this));
            default:
                return NullDataPoint.DISPATCHER.f(new EventHandler(16, this));
        }
    }

    @Override
    public String getAltUnit() {
        switch (this.type) {
            case 1:
                return "W";
            case 2:
                return "W";
        }
        return super.getAltUnit();
    }
}
