/*
 * Immutable power reading that reports its power as its value and is published through its own
 * static StringUtility, separate from CrankSample's.
 */
package app.sensors2;

import data.store.StringUtility;

public final class PowerSample2 extends BaseSample {
    public static final StringUtility registry = new StringUtility(2);

    public final double power;

    public PowerSample2(double v) {
        power = v;
    }

    @Override
    public double getValue() {
        return power;
    }

    @Override
    public void publish() {
        registry.execute(this);
    }
}
