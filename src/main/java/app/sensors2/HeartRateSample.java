/*
 * Abstract heart-rate reading whose subclasses supply the value; it is stored as a HEARTRATE data
 * point and published to a shared static listener pool.
 */
package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

public abstract class HeartRateSample extends BaseSample {
    public static final AttributeStore POOL = new AttributeStore(2);

    @Override
    public final RealmDataPoint nextSample() {
        return new RealmDataPoint(this.timestamp, FieldType.HEARTRATE, getValue());
    }

    @Override
    public final void publish() {
        POOL.notifyListeners(this);
    }
}
