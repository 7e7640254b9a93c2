/*
 * Speed sample whose value is set after construction. publish notifies the class-wide DISPATCHER,
 * and nextSample records a SPEED point using the inherited timestamp.
 */
package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

public class SpeedDataPoint extends BaseSample {
    public double speed;
    public static final AttributeStore DISPATCHER = new AttributeStore(2);

    @Override
    public final RealmDataPoint nextSample() {
        // Uses getValue rather than the field, so a subclass that overrides getValue also changes
        // the stored value.
        return new RealmDataPoint(this.timestamp, FieldType.SPEED, this.getValue());
    }

    @Override
    public double getValue() {
        return this.speed;
    }

    @Override
    public final void publish() {
        DISPATCHER.notifyListeners(this);
    }
}
