package app.trainer;

/**
 * A power that replaces a curve's target while it is set (for example a fixed slope segment).
 */
public class Calibration {
    public final double value;

    public Calibration(double value) {
        this.value = value;
    }
}
