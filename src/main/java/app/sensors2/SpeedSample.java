/*
 * A timestamped speed sample. publish hands it to one static AttributeStore shared by all
 * instances, not to any per-instance target.
 */
package app.sensors2;

import data.store.AttributeStore;

public final class SpeedSample extends BaseSample {
    public static final AttributeStore bus = new AttributeStore(2);
    public double speed;
    public long timestamp;

    @Override
    public final double getValue() {
        return this.speed;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void publish() {
        bus.notifyListeners(this);
    }
}
