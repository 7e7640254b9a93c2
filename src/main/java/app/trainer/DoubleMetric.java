package app.trainer;

import app.sensors2.PlainDataPoint;

/** A target the workout may set for the trainer: its point holds the value (a grade in %). */
public final class DoubleMetric {
    public PlainDataPoint point;

    /** The target's point, or null when there is no target or it has no point yet. */
    public static PlainDataPoint resolve(DoubleMetric metric) {
        return metric != null ? metric.point : null;
    }
}
