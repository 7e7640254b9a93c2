package common;

/**
 * A numeric setting changed in steps between a minimum and a maximum.
 */
public class AdjustableValue {

    public double value;
    public final double step;
    public final double minValue;
    public final double maxValue;

    public AdjustableValue(double value, double step, double minValue, double maxValue) {
        this.value = value;
        this.step = step;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** Sets the value, kept within minValue..maxValue. */
    public void setValue(double newValue) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
    }
}
