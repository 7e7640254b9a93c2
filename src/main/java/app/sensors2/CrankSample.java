/*
 * Holds one crank reading of cadence, power and torque; it reports power as its value and is
 * published through a static StringUtility shared by all instances.
 */
package app.sensors2;

import data.store.StringUtility;

public final class CrankSample extends BaseSample {
    public static final StringUtility registry = new StringUtility(2);
    public int cadence;

    public double power;

    public double torque;

    public CrankSample() {}

    @Override
    public double getValue() {
        return power;
    }

    @Override
    public void publish() {
        registry.execute(this);
    }

}
