package app.sensors2;

import data.store.AttributeStore;

/** A new value for the basic resistance (% of the trainer's maximum); publishing tells the subscribed trainers (UPDATES). */
public final class TargetResistance extends BaseSample {
    public static final AttributeStore UPDATES = new AttributeStore(2);
    public final double percent;

    public TargetResistance(double percent) {
        this.percent = percent;
    }

    @Override
    public final double getValue() {
        return this.percent;
    }

    @Override
    public final void publish() {
        UPDATES.notifyListeners(this);
    }
}
