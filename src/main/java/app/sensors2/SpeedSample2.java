/*
 * Reading with a mutable value, published to its own static listener pool; it keeps BaseSample's
 * null nextSample, so it is never stored.
 */
package app.sensors2;

import data.store.AttributeStore;

public final class SpeedSample2 extends BaseSample {
    public static final AttributeStore POOL = new AttributeStore(2);
    public double value;

    @Override
    public final double getValue() {
        return this.value;
    }

    @Override
    public final void publish() {
        POOL.notifyListeners(this);
    }
}
