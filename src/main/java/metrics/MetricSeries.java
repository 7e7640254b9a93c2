package metrics;

/**
 * Adjustments to a setting collected while a timer paces how often they are applied: the amount
 * not yet applied, and the timer.
 */
public class MetricSeries {

    public double pendingDelta;
    public Object timer;
}
