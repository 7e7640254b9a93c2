package app.head2head;

import com.velvono.xertebc.PowerGaugeCell;

import app.chart.ChartSeries;
import app.stats.sources.SampleListener;

import java.lang.ref.WeakReference;

/**
 * Binds a power value to a display target that it holds only weakly.
 */
public abstract class PowerBinding {

    public WeakReference powerTarget;

    public abstract void refresh();
    public abstract ChartSeries createSeries();
    public abstract void release();

    /**
     * Pushes a power value to the target. If the target is gone or not a power gauge cell, the reference
     * is dropped, so later calls return at once.
     */
    public final void updatePower(double power) {
        if (powerTarget == null) return;
        Object target = powerTarget.get();
        if (target instanceof PowerGaugeCell) {
            ((PowerGaugeCell) target).setPower(power);
        } else {
            powerTarget.clear();
            powerTarget = null;
        }
    }
}
