/*
 * Immutable sample of a start and an end reading that reports endValue as its value and publishes
 * itself to one shared static AttributeStore, so every instance reaches the same listeners.
 */
package app.power;

import app.sensors2.BaseSample;
import data.store.AttributeStore;

public final class PairSample extends BaseSample {
    public static final AttributeStore dispatcher = new AttributeStore(2);

    public final double startValue;
    public final double endValue;

    public PairSample(double startValue, double endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final double getValue() {
        return this.endValue;
    }

    @Override
    public final void publish() {
        dispatcher.notifyListeners(this);
    }
}
