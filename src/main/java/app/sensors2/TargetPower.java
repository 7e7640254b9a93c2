package app.sensors2;

import data.store.AttributeStore;

/** A new value for the trainer's target power (W); publishing tells the subscribed trainers (UPDATES). */
public final class TargetPower extends BaseSample {
    public static final AttributeStore UPDATES = new AttributeStore(2);
    public final double watts;

    public TargetPower(double watts) {
        this.watts = watts;
    }

    @Override
    public final double getValue() {
        return this.watts;
    }

    @Override
    public final void publish() {
        UPDATES.notifyListeners(this);
    }
}
