/*
 * Power sample whose value is floored at zero and published through the class-wide DISPATCHER.
 */
package app.sensors2;

import data.store.AttributeStore;

public final class ClampedPowerDataPoint extends BaseSample {
    public static final AttributeStore DISPATCHER = new AttributeStore(2);
    public final double power;

    public ClampedPowerDataPoint(double watts) {
        // For example, -12.5 becomes 0.0 and 180.0 stays 180.0, while NaN passes through Math.max
        // unchanged.
        this.power = Math.max(0.0, watts);
    }

    @Override
    public final double getValue() {
        return this.power;
    }

    @Override
    public final void publish() {
        DISPATCHER.notifyListeners(this);
    }
}
