package app.ui2;

/** A physiology setting holding one number: the base of PersistedSetting, which keeps it there. */
public class NumericSetting {
    public double value;
}
