/*
 * Sample whose value is assigned after construction and published through the class-wide
 * DISPATCHER. It keeps the inherited nextSample.
 */
package app.sensors2;

import data.store.AttributeStore;

public final class PlainDataPoint extends BaseSample {
    public static final AttributeStore DISPATCHER = new AttributeStore(2);
    public double value;

    @Override
    public final double getValue() {
        return this.value;
    }

    @Override
    public final void publish() {
        DISPATCHER.notifyListeners(this);
    }
}
