package events;

import app.sensors2.BaseSample;
import data.store.AttributeStore;

/**
 * A new slope target set by the workout; listeners of TYPE receive it when it is posted.
 */
public final class SlopeTargetEvent extends BaseSample {

    public static final AttributeStore TYPE = new AttributeStore(2);

    public final double value;

    public SlopeTargetEvent(double value) {
        this.value = value;
    }

    @Override
    public double getValue() {
        return value;
    }

    public void post() {
        TYPE.notifyListeners(this);
    }
}
