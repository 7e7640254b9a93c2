/*
 * Sample with a fixed value and no stored record, published through its own class-wide DISPATCHER.
 * PowerUpdateTask uses it for the left-pedal share of a split power reading.
 */
package app.sensors2;

import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

public final class NullDataPoint extends BaseSample {
    public static final AttributeStore DISPATCHER = new AttributeStore(2);
    public final double value;

    public NullDataPoint(double value) {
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
        DISPATCHER.notifyListeners(this);
    }
}
