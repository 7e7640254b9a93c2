/*
 * Heart-rate sample that always reports the value fixed at construction.
 */
package app.sensors2;

public final class DoubleConstant extends HeartRateSample {
    public final double value;

    public DoubleConstant(double value) {
        this.value = value;
    }

    @Override
    public final double getValue() {
        return this.value;
    }
}
