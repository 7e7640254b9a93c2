/*
 * A sample holding one double plus an integer kind fixed at construction; getValue returns the
 * stored value for every kind, and the no-argument form uses kind 0 and value 0.
 */
package app.dispatch;

import app.sensors2.BaseSample;

public final class DoubleSample extends BaseSample {

    public final int kind;

    public double value;

    @Override
    public final double getValue() {
        if (kind == 0) {
            return value;
        }
        if (kind == 1) {
            return value;
        }
        return value;
    }

    public DoubleSample(double value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    public DoubleSample() {
        super();
        this.kind = 0;
    }
}
