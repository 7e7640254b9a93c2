package app.trainer;

/** A calibration that holds one power for the whole segment. */
public final class ConstantPower extends Calibration {
    public ConstantPower(double value) {
        super(value);
    }
}
