/*
 * Immutable resistance reading published to its own static listener pool; like PowerSample, it
 * yields no stored data point.
 */
package app.sensors2;

import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

public final class ResistanceSample extends BaseSample {
    public static final AttributeStore POOL = new AttributeStore(2);
    public final double value;

    public ResistanceSample(double value) {
        this.value = value;
    }

    @Override
    public final RealmDataPoint nextSample() {
        return null;
    }

    @Override
    public final double getValue() {
        return this.value;
    }

    @Override
    public final void publish() {
        POOL.notifyListeners(this);
    }
}
