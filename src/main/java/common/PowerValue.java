package common;

/**
 * A power in watts.
 */
public class PowerValue {

    public final double watts;

    public PowerValue(double watts) {
        this.watts = watts;
    }
}
