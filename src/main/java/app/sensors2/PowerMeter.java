/*
 * Task bound to the app that reports a power value; both constructor kinds return that power
 * unchanged from getValue.
 */
package app.sensors2;

import android.content.Context;

import com.velvono.xertebc.MainService;

public final class PowerMeter extends AppBoundTask {
    public final int kind;
    public double power;

    @Override
    public double getValue() {
        switch (kind) {
            case 0:
                return power;

            default:
                return power;
        }
    }

    public PowerMeter(double power, MainService mainService) {
        super(mainService);
        kind = 1;
        this.power = power;
    }

    /**
     * This constructor leaves power at its default of 0.0.
     */
    public PowerMeter(Context context) {
        super(context);

        kind = 0;
    }
}
