/*
 * Mutable distance reading that, when published, notifies its shared static listener pool and,
 * when stored, becomes a DISTANCE data point with the sample's timestamp and distance.
 */
package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

public final class DistanceSample extends BaseSample {
    public static final AttributeStore POOL = new AttributeStore(2);
    public double distance;

    @Override
    public final RealmDataPoint nextSample() {
        return new RealmDataPoint(this.timestamp, FieldType.DISTANCE, this.distance);
    }

    @Override
    public final double getValue() {
        return this.distance;
    }

    @Override
    public final void publish() {
        POOL.notifyListeners(this);
    }
}
