/*
 * Sample type that holds one elevation value and returns it from getValue; publish does nothing
 * here.
 */
package app.tasks;

import app.sensors2.BaseSample;

public final class ElevationSample extends BaseSample {

    public double elevation = 0.0d;

    @Override
    public final double getValue() {
        return elevation;
    }

    @Override
    public final void publish() {
    }
}
