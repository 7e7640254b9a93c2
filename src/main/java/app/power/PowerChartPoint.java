package app.power;

import sinks.DataSink;

/**
 * One point for the live power chart: the cadence read and the scaled target power at that
 * moment. PowerSink publishes each on updates, to every subscriber.
 */
public final class PowerChartPoint {
    public static final DataSink updates = new DataSink();

    public final double cadence;
    public final double targetPower;

    public PowerChartPoint(double cadence, double targetPower) {
        this.cadence = cadence;
        this.targetPower = targetPower;
    }
}
