package app.ui2;

/** A physiology setting holding one number. */
public class NumericSetting {
    public double value;

    public NumericSetting(double value) {
        this.value = value;
    }
}
