/*
 * Sample with a fixed value and no stored record. nextSample returns null, and publish notifies
 * the listeners of the class-wide BROWSE_ITEM_FACTORY store, which every instance shares.
 */
package app.sensors2;

import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

public final class BlankDataPoint extends BaseSample {
    public static final AttributeStore BROWSE_ITEM_FACTORY = new AttributeStore(2);
    public final double value;

    public BlankDataPoint(double value) {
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
        BROWSE_ITEM_FACTORY.notifyListeners(this);
    }
}
