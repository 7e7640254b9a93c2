package app.ui2;

import app.sensors2.SpeedDataPoint;

/**
 * Data point that reads as 0 in mode 0; any other mode defers to the base value.
 */
public final class ZeroableValue extends SpeedDataPoint {

    public final int zeroMode;

    /**
     * The mode is fixed at construction. Only 0 forces a zero reading.
     */
    public ZeroableValue(final int zeroId) {
        super();
        this.zeroMode = zeroId;
    }

    @Override
    public double getValue() {
        switch (zeroMode) {
            case 0:
                return 0.0;
            default:
                return super.getValue();
        }
    }
}
