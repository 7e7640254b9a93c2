/*
 * Holds a heart-rate value with a kind tag. getValue returns the stored value for every kind, so
 * the tag never changes the result. The one-argument constructor sets kind 0.
 */
package app.sensors2;

public final class HeartRateValue extends HeartRateSample {
    public final int kind;
    public final double value;

    public HeartRateValue(double value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final double getValue() {
        switch (this.kind) {
            case 0:
                return this.value;
            case 1:
                return this.value;
            default:
                return this.value;
        }
    }

    public HeartRateValue(double value) {
        super();
        this.kind = 0;
        this.value = value;
    }
}
