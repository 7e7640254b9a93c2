package settings;

/**
 * A numeric setting's current value.
 */
public class NumberParameter {

    public double value;

    public NumberParameter(double value) {
        this.value = value;
    }
}
