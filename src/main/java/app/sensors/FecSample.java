package app.sensors;

import app.sensors2.BaseSample;
import data.store.AttributeStore;

/** One value from a fitness-equipment (FEC) data field, as the cable adapter reports it. */
public final class FecSample extends BaseSample {
    public static final AttributeStore DISPATCHER = new AttributeStore(2);
    public double value;

    @Override
    public double getValue() {
        return this.value;
    }

    @Override
    public void publish() {
        DISPATCHER.notifyListeners(this);
    }
}
