/*
 * getValue returns the public power field, which callers assign after construction.
 */
package app.sensors2;

import android.content.Context;

public final class PowerSensor extends AppBoundTask {
    public double power;

    public PowerSensor(Context context) {
        super(context);
    }

    @Override
    public final double getValue() {
        return this.power;
    }
}
