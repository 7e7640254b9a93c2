/*
 * A numeric setting whose mode changes how its stored value is read, written and printed. Mode 1
 * scales by 1000 in all three; every other mode reads and writes like the plain setting and prints
 * whole numbers.
 */
package app.ui2;

public final class ScaledParameter extends PersistedSetting {

    // Selects how the stored value is exposed by getValue()/setValue()/toString().
    // Mode 1 exposes the stored value divided by 1000.
    public final int mode;

    public ScaledParameter(String group, double value, double min, double max, double stepSize, String label, String units, int order, UserRole[] roles, int mode) {
        super(group, value, min, max, stepSize, label, units, order, roles);
        this.mode = mode;
    }

    @Override
    public double getValue() {
        switch (mode) {
            // A stored 20000 reads as 20.0.
            case 1:     return value / 1000.0;
            default:    return super.getValue();
        }
    }

    @Override
    public void setValue(double value) {
        switch (mode) {
            // Writes are scaled back, so setValue(20.0) stores 20000 and getValue returns 20.0
            // again.
            case 1: super.setValue(value * 1000.0); return;
            default: super.setValue(value); return;
        }
    }

    @Override
    final public String toString() {
        switch (mode) {
            case 0: return Utils.getDecimalFormat("0")
                    .format(this.value);
            // A stored 20000 prints as "20.0".
            case 1: return Utils.getDecimalFormat("0.0")
                    .format(this.value / 1000.0);
            default: return Utils.getDecimalFormat("0")
                    .format(this.value);
        }
    }
}
