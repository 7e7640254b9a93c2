package com.velvono.libxert;

/**
 * How close an effort comes to the athlete's current limit, and the strain it builds.
 */
public class ProximityMeasurement {
    /**
     * Power over the current maximal power available (mpa), in [0, 1]. A missing mpa falls back
     * to peak power pp. tp is the threshold power, below which proximity still counts, only less.
     */
    public static double proximity(double power, double mpa, double tp, double pp) {
        double limit = mpa > 0 ? mpa : pp;
        if (limit <= 0 || power <= 0) return 0.0;
        return Math.min(1.0, power / limit);
    }

    /**
     * Strain per second in kJ: the power weighted by its proximity. At threshold with a fresh
     * athlete (mpa = pp) this is tp² / (1000·pp), which gives 100 XSS for an hour at threshold.
     */
    public static double rate(double power, double mpa, double tp, double pp) {
        return Math.max(0.0, power) * proximity(power, mpa, tp, pp) / 1000.0;
    }
}
