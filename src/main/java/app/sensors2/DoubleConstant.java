package app.sensors2;

/**
 * A sample whose value is fixed at construction.
 */
public final class DoubleConstant extends HeartRateSample {
    public final double value;

    public DoubleConstant(double d) {
        this.value = d;
    }

    @Override
    public final double getValue() {
        return this.value;
    }
}
