/*
 * Timestamped power sample that nextSample turns into a POWER RealmDataPoint carrying its own
 * timestamp. publish is empty, so the sample notifies no listeners itself.
 */
package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;

public final class PowerDataPoint extends BaseSample {
    public final double power;

    public PowerDataPoint(double value, long timestamp) {
        this.timestamp = timestamp;
        this.power = value;
    }

    @Override
    public final RealmDataPoint nextSample() {
        return new RealmDataPoint(this.timestamp, FieldType.POWER, this.power);
    }

    @Override
    public final double getValue() {
        return this.power;
    }

    @Override
    public final void publish() {
    }
}
