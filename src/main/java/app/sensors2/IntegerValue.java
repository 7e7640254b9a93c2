/*
 * Wraps an int reading as a sample that getValue widens to double and publish sends to a shared
 * dispatcher.
 */
package app.sensors2;

import data.store.AttributeStore;

public final class IntegerValue extends BaseSample {
    public final int value;
    /**
     * SoundPlayer registers its listener on this dispatcher.
     */
    public static final AttributeStore dispatcher = new AttributeStore(2);
    public IntegerValue(final int value) {
        super();
        this.value = value;
    }
    @Override
    public final double getValue() {
        return (double)this.value;
    }
    @Override
    public final void publish() {
        dispatcher.notifyListeners(this);
    }
}
