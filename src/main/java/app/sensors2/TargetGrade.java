package app.sensors2;

import data.store.AttributeStore;

/** A new value for the simulated grade (%); publishing tells the subscribed trainers (UPDATES). */
public final class TargetGrade extends BaseSample {
    public static final AttributeStore UPDATES = new AttributeStore(2);
    public final double grade;

    public TargetGrade(double grade) {
        this.grade = grade;
    }

    @Override
    public final double getValue() {
        return this.grade;
    }

    @Override
    public final void publish() {
        UPDATES.notifyListeners(this);
    }
}
